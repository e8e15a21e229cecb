/*
 * Fragment that lets the user toggle the beep option and pick a beep count from 1 to 10, keeping
 * both as strings in app preferences through Utility. onCreateView inflates the layout, binds the
 * switch to the "BIP" key (default "true") and the plus and minus buttons to the "NUM_BIP" key
 * (default "10"), showing a toast after each change or refused change. The text view doubles as
 * the current count, so each button parses it, adjusts it by one and writes it back. The
 * OnTaskCompleted callbacks are implemented with empty bodies.
 */
package it.next.blind.readmaptrack.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import it.next.blind.readmaptrack.R;
import it.next.blind.readmaptrack.interfaces.OnTaskCompleted;
import it.next.blind.readmaptrack.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class BipFragment extends Fragment implements OnTaskCompleted {

    private Switch switchbtn=null;
    private Button plusB=null;
    private Button minusB=null;
    private TextView txtNBip=null;







    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_bip, container, false);

        switchbtn = (Switch)rootView.findViewById(R.id.swtch);


        // The listener is attached before setChecked below, so restoring the saved state also
        // fires it whenever that state differs from the switch's current one, writing the same
        // value back.
        switchbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                System.out.println("=>"+isChecked);

                // Stores the boolean as the text "true" or "false", the form the equals check
                // below compares against.
                Utility.setPreferences(getActivity(),"BIP",(isChecked+""));
            }
        });

        // Must run after switchbtn is assigned, since applyStyle writes the styled labels into
        // that field.
        applyStyle(switchbtn.getTextOn(),switchbtn.getTextOff());
        System.out.println( Utility.getPreferences(getActivity(),"BIP","true"));
        // Any stored value other than exactly "true" leaves the switch off.
        if(Utility.getPreferences(getActivity(),"BIP","true").equals("true")){
            switchbtn.setChecked(true);
        }else{
            switchbtn.setChecked(false);
        }

        plusB=(Button) rootView.findViewById(R.id.imgbtnPlus);
        plusB.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        minusB= (Button) rootView.findViewById(R.id.imgbtnMinus);
        minusB.setTag("Bottone meno");

        txtNBip=(TextView) rootView.findViewById(R.id.txtNBip);

        // The count is restored as text and later parsed by both buttons, so it has to stay a
        // plain integer string.
        txtNBip.setText(Utility.getPreferences(getActivity(),"NUM_BIP","10"));

        plusB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int res=Integer.parseInt(txtNBip.getText().toString())+1;
                // Upper bound of 10: from 10, res is 11 and the change is refused with the maximum
                // toast, leaving text and preference unchanged.
                if(res<11) {
                    txtNBip.setText(""+res);
                    Utility.setPreferences(getActivity(),"NUM_BIP",(""+res));
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.msg_frequenza_impostata) + " " + txtNBip.getText(),
                            Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.msg_frequenza_massima_raggiunta),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        minusB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int res=Integer.parseInt(txtNBip.getText().toString())-1;
                // Lower bound of 1: from 1, res is 0, so the minimum toast is shown and nothing is
                // saved.
                if(res>0) {
                    txtNBip.setText(""+res);
                    Utility.setPreferences(getActivity(),"NUM_BIP",(""+res));
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.msg_frequenza_impostata)+" "+txtNBip.getText(),
                            Toast.LENGTH_SHORT).show();}
                else{
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.msg_frequenza_minima_raggiunta),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }
    //Performed when clicked/ toggled
    public void togglestatehandler (View v){
        Switch switchbtn = (Switch)v;

        boolean state = switchbtn.isChecked();  //Switch Button State
    }

    //This method helps to Style the text in both on/off.
    public void applyStyle(CharSequence switchTxtOn,CharSequence switchTxtOff){

        //Style Text when On
        Spannable styleText = new SpannableString(switchTxtOn);
        // Wraps each label in a SpannableString spanning its whole length, bold plus green for on
        // and red for off; the same bold span object is set on both strings.
        StyleSpan style = new StyleSpan(Typeface.BOLD);
        styleText.setSpan(style,0,switchTxtOn.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        styleText.setSpan(new ForegroundColorSpan(Color.GREEN),0,switchTxtOn.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        switchbtn.setTextOn(styleText);

        //Style Text when Off
        Spannable styleText1 = new SpannableString(switchTxtOff);
        styleText1.setSpan(style,0,switchTxtOff.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        styleText1.setSpan(new ForegroundColorSpan(Color.RED),0,switchTxtOff.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        switchbtn.setTextOff(styleText1);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Empty: this fragment ignores every completion callback of OnTaskCompleted.
     */
    @Override
    public void onTaskCompleted(int pParam) {

    }

    @Override
    public void onTaskCompleted(String pKey, String pVal) {

    }


    @Override
    public void onTaskCompleted(String pKey, String pVal, Object pObj) {

    }


    @Override
    public void onTaskCompleted(ArrayList<HashMap<String, String>> hashMap) {



    }

    @Override
    public void onTaskCompleted() {

    }
}
