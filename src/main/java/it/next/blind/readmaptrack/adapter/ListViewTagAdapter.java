/*
 * Binds a list of PathTags to rows of the list_row_ layout, writing each tag's code, id and count
 * into three text views. A row's control area is shown only for tags that carry a left, right,
 * node or POI flag or a forward or backward message, and it is hidden otherwise. Rows are recycled
 * through convertView, so each call rewrites every field it touches.
 */
package it.next.blind.readmaptrack.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.next.blind.readmaptrack.R;
import it.next.blind.readmaptrack.model.PathTags;

import java.util.ArrayList;

public class ListViewTagAdapter extends BaseAdapter
{
    private Activity activity;
    private ArrayList<PathTags> data;
    /**
     * Static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;
    private Fragment fragment=null;

    public ListViewTagAdapter(Activity a, ArrayList<PathTags> d, Fragment pfragment)
    {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fragment=pfragment;
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the PathTags; callers look the tag up in data.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_row_, null);

        TextView title = (TextView) vi.findViewById(R.id.title);
        TextView descrizione = (TextView) vi.findViewById(R.id.descrizione);
        TextView mCount = (TextView) vi.findViewById(R.id.count);
        LinearLayout layoutControl=(LinearLayout)vi.findViewById(R.id.layoutControl);

        PathTags r = data.get(position);
        ImageButton button=(ImageButton)vi.findViewById(R.id.imgBtnNODO);

        title.setText(r.getCode());
        // Concatenating with "" turns the number into text, because an int passed to setText would
        // be read as a string resource id.
        descrizione.setText(r.getId()+"");
        mCount.setText(r.getCount()+"");

        if(r.isLeft()||r.isRight()||r.isNode()||r.isPoi()||!r.getMsgBw().equals("")||!r.getMsgFw().equals("")){
            layoutControl.setVisibility(View.VISIBLE);
        }else{
            // Setting GONE explicitly matters because a recycled row may still show the area from
            // an earlier tag; for example, a tag with every flag false and both messages "" ends
            // up here.
            layoutControl.setVisibility(View.GONE);
        }

        return vi;
    }
}
