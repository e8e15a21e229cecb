/*
 * Shows routes held as serialized bytes in hash maps, one row per map, with each route's name and
 * address. Each getView call deserializes the bytes stored under Utility.KEY_ROUTES, and a row
 * whose object is not a Routes keeps whatever its recycled view showed. The delete button passes
 * its route to MappaturaFragment.deleteObject when the adapter's fragment is of that type, and it
 * is hidden for non-local lists.
 */
package it.next.blind.readmaptrack.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import it.next.blind.readmaptrack.R;
import it.next.blind.readmaptrack.activity.MappaturaFragment;
import it.next.blind.readmaptrack.model.Routes;
import it.next.blind.readmaptrack.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewTrasmettiAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, Object>> data;
    private static LayoutInflater inflater = null;
    private Fragment fragment = null;

    /**
     * Public, so callers can switch between local and server lists; it is read on each getView
     * call, so a change appears on the next redraw.
     */
    public boolean locale;

    public ListViewTrasmettiAdapter(Activity a, ArrayList<HashMap<String, Object>> d, Fragment pfragment, boolean pLocale) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fragment = pfragment;
        locale = pLocale;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_row_, null);

        TextView title = (TextView) vi.findViewById(R.id.title);
        TextView descrizione = (TextView) vi.findViewById(R.id.descrizione);

        byte[] b = (byte[]) data.get(position).get(Utility.KEY_ROUTES);
        // Declared final so the click listener below can capture the deserialized object.
        final Object r = Utility.deserializeObject(b);

        if (r instanceof Routes) {

            title.setText(((Routes) r).getName());
            descrizione.setText(((Routes) r).getAddress());

            Button btnElimina = (Button) vi.findViewById(R.id.btnElimina);

            btnElimina.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // With any other fragment type, the click does nothing.
                    if (fragment instanceof MappaturaFragment)
                        ((MappaturaFragment) fragment).deleteObject((Routes) r);
                }
            });

            // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the
            // same in both modes.
            if (!locale)
                btnElimina.setVisibility(View.INVISIBLE);
        }

        return vi;
    }

}
