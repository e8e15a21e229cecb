/*
 * Lets the user pick the app language from a spinner filled with the language_array resource. The
 * stored choice is the spinner position, saved as a string under LANGUAGE. When the view is built,
 * the spinner starts at that stored index, or at Utility.getLanguageID() when nothing is saved. A
 * user selection is acted on only when it differs from the stored index: it is then saved, passed
 * to LanguageAlignment.onLanguageSelected, and confirmed with a toast. A second spinner shares the
 * same adapter but has no listener.
 */
package it.next.blind.readmaptrack.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import it.next.blind.readmaptrack.R;
import it.next.blind.readmaptrack.interfaces.OnTaskCompleted;
import it.next.blind.readmaptrack.utility.LanguageAlignment;
import it.next.blind.readmaptrack.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class LanguageFragment extends Fragment implements OnTaskCompleted {
	
   /**
    * This is the preference key for the chosen language, and its value must parse as an int
    * because it is used directly as a spinner position.
    */
   public static final String LANGUAGE = "LANGUAGE";
   	
    public LanguageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

 
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        
        View rootView = inflater
                .inflate(R.layout.fragment_language, container, false);




        final Spinner spinner = (Spinner) rootView.findViewById(R.id.spinLanguage);
        final Spinner spinnerLOpt = (Spinner) rootView.findViewById(R.id.spinLanguageOptional);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.language_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Rows come from custom_xml_spinner_layout, which is why the listener looks up
        // standard_spinner_format inside the selected row view.
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.language_array, R.layout.custom_xml_spinner_layout);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(typeAdapter);
        spinner.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
        // If the stored value is not a decimal integer, parseInt throws and the view is never
        // built. The spinner also reports this initial selection to the listener once laid out.
        // The listener's comparison makes that a no-op: for example, a stored "2" with position 2
        // gives equal values, so nothing is saved or shown.
        spinner.setSelection(Integer.parseInt(Utility.getPreferences(
                getActivity(),
                LANGUAGE, Utility.getLanguageID())));
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // view is the row inflated from custom_xml_spinner_layout, so that layout must
                // contain standard_spinner_format; otherwise txt is null and the toast text fails.
                TextView txt = (TextView) view.findViewById(R.id.standard_spinner_format);
                String s = txt.getText().toString();
                // The preference is read here straight from the default shared preferences, with
                // the same key and default as the initial selection above.
                SharedPreferences prefManager = PreferenceManager.getDefaultSharedPreferences(getActivity());

                // react only when the selection differs from the stored language
                if (Integer.parseInt(prefManager.getString(LANGUAGE, Utility.getLanguageID())) != position) {

                    // Storing position + "" keeps the value as a decimal string; for example,
                    // position 1 is stored as "1".
                    Utility.setPreferences(getActivity(), LANGUAGE, position + "");
                    // This call runs after the preference is saved, so it receives both the
                    // activity and the new position.
                    LanguageAlignment.onLanguageSelected(getActivity(), position);
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_lingua_selezionata)+" "+s, Toast.LENGTH_SHORT).show();
                    System.out.println(position + "<<");

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Reusing typeAdapter gives this spinner the same entries and row layout, but its
        // selection is neither saved nor acted on.
        spinnerLOpt.setAdapter(typeAdapter);
        spinnerLOpt.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));

        return rootView;
    }


    private boolean isLanguageChanged(){

        return false;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
  
	@Override
	public void onTaskCompleted() {
		
		
	}
	
	@Override
	public void onTaskCompleted(String pKey, String pVal, Object pObj) {
		
		
	}
	
	@Override
	public void onTaskCompleted(String pKey, String pVal) {
		
	
	}
	
	@Override
	public void onTaskCompleted(int pParam) {
		
	}
	
	@Override
	public void onTaskCompleted(ArrayList<HashMap<String, String>> hashMap) {


	}

}
