/*
 * Shows a list of routes: either maps already stored on the device or routes found on the server.
 * From it the user can search, download, update and delete them. The `locale` argument, read once
 * in onCreate, picks the mode and decides which controls are shown and which background task each
 * search starts. Background tasks report back through the onTaskCompleted overloads. These decode
 * the JSON or model results into reportList, where each row holds one Routes serialized under
 * Utility.KEY_ROUTES, and then bind or refresh the adapter. Row clicks, deleteObject and the
 * update-all button start further tasks that pass this fragment as their callback.
 */
package it.next.blind.readmaptrack.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.next.blind.readmaptrack.R;
import it.next.blind.readmaptrack.adapter.ListViewTrasmettiAdapter;
import it.next.blind.readmaptrack.asynctask.AsyncTaskGetFileFromUrl;
import it.next.blind.readmaptrack.asynctask.GetRouteByName;
import it.next.blind.readmaptrack.asynctask.GetRouteByPosition;
import it.next.blind.readmaptrack.asynctask.GetRoutes;
import it.next.blind.readmaptrack.interfaces.OnTaskCompleted;
import it.next.blind.readmaptrack.manager.ManagerMap;
import it.next.blind.readmaptrack.manager.ManagerPath;
import it.next.blind.readmaptrack.manager.ManagerPathTags;
import it.next.blind.readmaptrack.model.Map;
import it.next.blind.readmaptrack.model.Path;
import it.next.blind.readmaptrack.model.Routes;
import it.next.blind.readmaptrack.utility.CommonUtilities;
import it.next.blind.readmaptrack.utility.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Every task started here receives this fragment as its listener, and completions are told apart
 * by the key string they carry.
 */
public class MappaturaFragment extends Fragment implements
		OnTaskCompleted, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Shared progress dialog handed to each download started by the update-all result; the
	 * download flagged as last is the one given the final flag.
	 */
	private ProgressDialog common_update_dialog;
	private SwipeRefreshLayout swipeLayout = null;

	private ListView list = null;
	private ListViewTrasmettiAdapter adapter = null;

	/**
	 * Rows for the adapter; each map stores one Routes object serialized to bytes under
	 * Utility.KEY_ROUTES, and it is deserialized again on row click or during update-all matching.
	 */
	private ArrayList<HashMap<String, Object>> reportList = null;
	/**
	 * True when the fragment lists stored maps, false for server search.
	 */
	private boolean locale = false;
	private CheckBox chcPos = null;
	private ImageButton btnCerca = null;
	private Button btnAggiornaTutto = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() returns null when the fragment was created without arguments; the catch
		// turns that, or a missing key, into server mode.
		try {
			locale = getArguments().getBoolean("locale");
		} catch (Exception e) {
			locale = false;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_mappatura,
				container, false);

		final EditText editText = (EditText) rootView
				.findViewById(R.id.textView1);

		chcPos = (CheckBox) rootView.findViewById(R.id.chcCercaPerPos);
		chcPos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Position search needs coordinates, so a GPS request goes to the hosting
				// MainActivity and the field switches to numeric input for the radius.
				if (isChecked) {
					((MainActivity) getActivity()).getGps();
					editText.setHint(getActivity().getResources().getString(
							R.string.msg_ins_raggio));
					editText.setText("");
					editText.setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				} else {
					editText.setHint("Inserire nome");
					editText.setText("");
					editText.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				}
			}
		});

		btnAggiornaTutto = (Button) rootView.findViewById(R.id.btnAggiorna);
		btnAggiornaTutto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new GetRoutes(MappaturaFragment.this, false, getActivity(),
						true).execute();
			}
		});

		btnCerca = (ImageButton) rootView.findViewById(R.id.imageButton1);
		btnCerca.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// An empty field blocks the search only in server mode; in local mode an empty
				// text still goes to GetRoutes as the filter.
				if (!locale && editText.getText().toString().equals("")) {

					if (chcPos.isChecked()) {
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(R.string.msg_ins_raggio),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(R.string.msg_ins_nome),
								Toast.LENGTH_SHORT).show();
					}

				} else {
					if (locale) {
						new GetRoutes(MappaturaFragment.this, locale,
								getActivity(), false, editText.getText()
										.toString()).execute();
					} else {

						// Without a network the search does nothing, though the keyboard is still
						// hidden below.
						if (Utility.isNetworkAvailable(getActivity())) {

							if (!chcPos.isChecked()) {
								new GetRouteByName(MappaturaFragment.this,
										editText.getText().toString(),
										getActivity()).execute();
							} else {

								// Fallback radius when the text does not parse as an int. For
								// example, an overflowing entry such as 99999999999 throws, so the
								// search runs with this very wide radius instead of failing.
								int raggio = 1000000000;
								try {
									raggio = Integer.parseInt(editText
											.getText().toString());
								} catch (Exception e) {
								}
								// Latitude and longitude are read from MainActivity when the
								// search runs, not when the box was checked.
								new GetRouteByPosition(
										MappaturaFragment.this,
										((MainActivity) getActivity())
												.getLatitude(),
										((MainActivity) getActivity())
												.getLongitude(), raggio,
										10, getActivity()).execute();
							}
						}
					}

					// Hiding the keyboard is best effort; any failure, such as a detached
					// activity, is ignored.
					try {
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(),
								0);
					} catch (Exception e) {
					}
				}
			}
		});

		// Local mode hides position search, and server mode hides update-all, so each button only
		// appears in the mode it serves.
		if (locale) {
			chcPos.setVisibility(View.GONE);
		} else {
			btnAggiornaTutto.setVisibility(View.GONE);
		}
		TextView label = (TextView) rootView.findViewById(R.id.label);
		label.setText(locale ? getResources().getString(R.string.map_mie)
				: getResources().getString(R.string.map_dwl));

		swipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Swipe gestures are disabled; the layout only shows the spinner during loads started in
		// code.
		swipeLayout.setEnabled(false);

		if (locale) {
			// Posting runs the first local load on the UI thread after onCreateView returns and
			// the view is attached, so the spinner can be shown.
			swipeLayout.post(new Runnable() {
				@Override
				public void run() {

					swipeLayout.setRefreshing(true);
					new GetRoutes(MappaturaFragment.this, locale,
							getActivity(), false).execute();
				}
			});
		}

		// Same checks and task choice as the search button, triggered by the keyboard's search
		// action.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					if (!locale && editText.getText().toString().equals("")) {

						if (chcPos.isChecked()) {
							Toast.makeText(
									getActivity(),
									getActivity().getResources().getString(R.string.msg_ins_raggio),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									getActivity(),
									getActivity().getResources().getString(R.string.msg_ins_nome),
									Toast.LENGTH_SHORT).show();
						}

					} else {
						if (locale) {
							new GetRoutes(MappaturaFragment.this, locale,
									getActivity(), false, editText.getText()
											.toString()).execute();
						} else {
							if (Utility.isNetworkAvailable(getActivity())) {

								if (!chcPos.isChecked()) {
									new GetRouteByName(
											MappaturaFragment.this, editText
													.getText().toString(),
											getActivity()).execute();
								} else {
									int raggio = 1000000000;
									try {
										raggio = Integer.parseInt(editText
												.getText().toString());
									} catch (Exception e) {
									}
									new GetRouteByPosition(
											MappaturaFragment.this,
											((MainActivity) getActivity())
													.getLatitude(),
											((MainActivity) getActivity())
													.getLongitude(), raggio,
											10, getActivity()).execute();
								}
							}

						}

						try {
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									editText.getWindowToken(), 0);
						} catch (Exception e) {
						}
					}

					// Returning true consumes the search action even when only a toast was shown;
					// other actions return false and keep default handling.
					return true;
				}

				return false;
			}
		});

		list = (ListView) rootView.findViewById(R.id.listTrasmetti);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only server rows are downloadable; in local mode a click does nothing here. The
				// URL is BASE_URL followed by the route's json path.
				if (locale == false) {
					byte[] bytes = (byte[]) reportList.get(position).get(
							Utility.KEY_ROUTES);
					Routes r = (Routes) Utility.deserializeObject(bytes);
					new AsyncTaskGetFileFromUrl(getActivity(), CommonUtilities.BASE_URL
							+ r.getJson(), MappaturaFragment.this).execute();
				}
			}
		});

		// Built once per view creation with the container's context; it is not shown here but
		// passed to each update-all download.
		common_update_dialog = new ProgressDialog(container.getContext());
		common_update_dialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		common_update_dialog.setTitle(getString(R.string.msg_dwl_mappa));
		common_update_dialog.setMessage(getString(R.string.msg_dwl_mappa_in_corso));
		common_update_dialog.setCancelable(false);
		common_update_dialog.setCanceledOnTouchOutside(false);
		common_update_dialog.setIcon(R.drawable.ic_launcher);
		
		return rootView;
	}

	/**
	 * Asks for confirmation, then removes a stored map with its paths and their tags, and reloads
	 * the local list.
	 */
	public void deleteObject(final Routes pR) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(getResources().getString(R.string.alert));
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(getActivity().getResources().getString(
				R.string.elimina_mappe));

		final AlertDialog alert = builder.create();

		alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						try {

							ManagerMap.getInstance(getActivity()).deleteObject(
									pR.getRoute_id());

							// Paths are fetched before they are deleted because their UUIDs are
							// needed to remove each path's tags; swapping the two steps would
							// leave the tags behind.
							ArrayList<Path> paths = ManagerPath.getInstance(
									getActivity()).getOrderedList(
									pR.getRoute_id());

							for (Path p : paths) {
								ManagerPathTags.getInstance(getActivity())
										.deleteAllByPathUUID(p.getUuid());
							}

							ManagerPath.getInstance(getActivity())
									.deleteAllByMapUUID(pR.getRoute_id());

							// The reload goes through GetRoutes, so the list is rebuilt by that
							// task's completion callback.
							swipeLayout.post(new Runnable() {
								@Override
								public void run() {

									swipeLayout.setRefreshing(true);
									new GetRoutes(MappaturaFragment.this,
											locale, getActivity(), false)
											.execute();
								}
							});

						}  catch (Exception e) {
							// A failure part-way keeps the deletions already done and skips the
							// reload.
							e.printStackTrace();
						}
					}
				});

		alert.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		alert.show();
	}
	
	@Override
	public void onRefresh() {

		swipeLayout.setRefreshing(false);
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
	public void onTaskCompleted(String pKey, String pVal) {

		System.out.println("taskComplete " + pKey + pVal);

		if (pKey.equals("open")) {

			// After a file is opened, the local list is reloaded in local mode; in both modes the
			// spinner is cleared.
			if (locale == true) {
				new GetRoutes(this, locale, getActivity(), false, false)
						.execute();
			}
			
			swipeLayout.setRefreshing(false);
		} else if(pKey.equals("RESULT_UPDATE_ALL")) {
			
			Gson gson = new Gson();

			InputStream is = null;
			try {
				is = new ByteArrayInputStream(pVal.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			Reader isReader = new InputStreamReader(is);
			Type routesListType = new TypeToken<List<Routes>>() {
			}.getType();

			List<Routes> jsRoutesList = null;
			try {
				// If parsing fails, or Gson returns null for empty input so synchronizedList
				// throws, the exception is swallowed. jsRoutesList then stays null and no download
				// starts.
				jsRoutesList = Collections.synchronizedList(gson
						.fromJson(isReader, routesListType));

			} catch (Exception e) {

			} finally {
				try {
					isReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Indexes the currently shown rows by route id so server routes can be matched to
			// them; only matching routes are downloaded again.
			HashMap<String, Routes> routeLocalList = new HashMap<String, Routes>();
			if (jsRoutesList != null) {
				for (HashMap<String, Object> t : reportList) {
					byte[] bytes = (byte[]) t.get(Utility.KEY_ROUTES);
					Routes r = (Routes) Utility.deserializeObject(bytes);
					routeLocalList.put(r.getRoute_id(), r);
				}

				// The first pass counts matches into max so the second pass can tell which
				// download is last. With three matches, n runs 0, 1, 2, and only n == 2 passes
				// true.
				int n = 0;
				int max = 0;
				for (Routes t : jsRoutesList) {
					if (routeLocalList.containsKey(t.getRoute_id()))
						max++;
				}
				for (Routes t : jsRoutesList) {

					Routes r = routeLocalList.get(t.getRoute_id());
					if (r != null) {
						
						// The last flag is true for the last of the stored routes that are
						// downloaded here, so that download closes the shared dialog.
						new AsyncTaskGetFileFromUrl(
								getActivity(), CommonUtilities.BASE_URL
										+ t.getJson(),
								this, common_update_dialog, n == (max -1)).execute();

						System.out.println(t.getRoute_id() + "AGGIORNA");

						n++;
					}
				}
			}

			// The rows are not changed in this branch; the adapter is created on first use,
			// otherwise told to redraw.
			try {
				if (adapter == null) {
					adapter = new ListViewTrasmettiAdapter(getActivity(),
							reportList, this, locale);
					list.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}

			swipeLayout.setRefreshing(false);
			
		} else {
			// Any other key is treated as a JSON array of routes that replaces the displayed rows.
			Gson gson = new Gson();

			InputStream is = null;
			try {
				is = new ByteArrayInputStream(pVal.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			Reader isReader = new InputStreamReader(is);
			Type routesListType = new TypeToken<List<Routes>>() {
			}.getType();

			List<Routes> jsRoutesList = null;
			try {
				jsRoutesList = Collections.synchronizedList(gson
						.fromJson(isReader, routesListType));

			} catch (Exception e) {

			} finally {
				try {
					isReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The list is cleared in place rather than replaced, so it stays the same object given
			// to the adapter when it was created before notifyDataSetChanged is called.
			if (reportList == null) {
				reportList = new ArrayList<HashMap<String, Object>>();
			} else {
				reportList.clear();
			}
			// On a parse failure the list ends up empty and the view shows no rows.
			if (jsRoutesList != null) {
				for (Routes t : jsRoutesList) {
					System.out.println(t.getDescription() + "<<<<<");
					HashMap<String, Object> hashListForView = new HashMap<String, Object>();
					hashListForView.put(Utility.KEY_ROUTES,
							Utility.serializeObject(t));

					reportList.add(hashListForView);
				}
			}

			try {
				if (adapter == null) {
					adapter = new ListViewTrasmettiAdapter(getActivity(),
							reportList, this, locale);
					list.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}

			swipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void onTaskCompleted(String pKey, String pVal, Object pObj) {

		System.out.println("taskComplete >>" + pVal);

		if (pKey.equals("open")) {

			if (locale == true) {
				new GetRoutes(this, locale, getActivity(), false, true)
						.execute();
			}

		} else {

			// A new list replaces the old one, so a new adapter is built instead of notifying the
			// old one, which was created with the previous list.
			reportList = new ArrayList<HashMap<String, Object>>();
			for (Map t : (ArrayList<Map>) pObj) {

				HashMap<String, Object> hashListForView = new HashMap<String, Object>();
				// Only address, description, name and id are copied from the stored map; no json
				// path is set here.
				Routes r= new Routes();
				r.setAddress(t.getIndirizzo());
				r.setDescription(t.getDescrizione());
				r.setName(t.getNome());
				r.setRoute_id(t.getUuid());

				hashListForView.put(Utility.KEY_ROUTES, Utility.serializeObject(r));
				reportList.add(hashListForView);
			}

			adapter = new ListViewTrasmettiAdapter(getActivity(), reportList,
					this, locale);
			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			swipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void onTaskCompleted() {
		
	}

	@Override
	public void onTaskCompleted(int pParam) {

	}
	
	@Override
	public void onTaskCompleted(ArrayList<HashMap<String, String>> hashMap) {}
}
