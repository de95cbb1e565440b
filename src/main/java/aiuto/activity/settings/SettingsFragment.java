/*
 * Builds the settings form from stored values and writes each widget change straight back through
 * AiutoPreferences, without waiting for a save step. onAttach requires the host activity to
 * implement OnPreferencesChangedListener and throws ClassCastException otherwise. onCreateView
 * fills each widget before attaching its listener, except the spinner, whose listener is set right
 * after its selection. The reset menu action only moves the widgets, and their listeners store the
 * new values.
 */
package aiuto.activity.settings;

import aiuto.utils.KEY;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.meltetor.aiuto.R;

@SuppressWarnings("deprecation")
public class SettingsFragment extends Fragment {
	CheckBox cbUseFullscreen, cbKeepBacklightOn;
	Spinner spOrientation;
	SeekBar sbTextSize;
	TextView tvTextSizePreview;
	String[] orientations;
	OnPreferencesChangedListener onPreferencesChangedListener;
	AiutoPreferences preferences;
	/**
	 * initialTextSize starts as the stored size, then follows each stored change so it always
	 * holds the last value written.
	 */
	int initialTextSize, newTextSize;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getActivity() is usable here because onAttach runs before onCreate.
		preferences = new AiutoPreferences(getActivity());
		super.onCreate(savedInstanceState);		
		// Without this call onCreateOptionsMenu is not invoked, and the reset item never appears.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// Casting here makes a host that lacks the interface fail as soon as it attaches, not
			// later when a change is reported.
			onPreferencesChangedListener = (OnPreferencesChangedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnPreferencesChangedListener.");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ScrollView layout = (ScrollView) inflater.inflate(R.layout.fragment_settings, null);
		
		cbKeepBacklightOn = (CheckBox) layout.findViewById(R.id.cbKeepBacklightOn);
		cbUseFullscreen	= (CheckBox) layout.findViewById(R.id.cbUseFullscreen);
		
		// set orientation
		int selectedOrientation = preferences.getOrientationPreference();
		orientations = getActivity().getResources().getStringArray(R.array.settings_orientation_tab);
		spOrientation = (Spinner) layout.findViewById(R.id.spOrientation);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, orientations);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spOrientation.setAdapter(adapter);
		// The spinner position is stored directly as the orientation value, so the order of
		// settings_orientation_tab must match KEY's ORIENTATION_* values.
		spOrientation.setSelection(selectedOrientation);
		spOrientation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
				preferences.setOrientationPreference(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapter) {}
		});
		
		// set text size
		initialTextSize = preferences.getTextSizePreference();
		sbTextSize = (SeekBar) layout.findViewById(R.id.sbTextSize);
		// The seek bar always starts at 0, so its range is shifted by MIN_TEXT_SIZE. A stored size
		// of MIN_TEXT_SIZE + 5 shows as progress 5, and progress runs from 0 to MAX_TEXT_SIZE -
		// MIN_TEXT_SIZE.
		sbTextSize.setMax(KEY.MAX_TEXT_SIZE - KEY.MIN_TEXT_SIZE);
		// Progress is set before the listener is attached, so filling in the stored value does not
		// write it back.
		sbTextSize.setProgress(initialTextSize - KEY.MIN_TEXT_SIZE);
		sbTextSize.setOnSeekBarChangeListener(seekbarChange);
		tvTextSizePreview = (TextView) layout.findViewById(R.id.tvTextSizePreview);
		tvTextSizePreview.setTextSize(initialTextSize);
		
		// apply preferences
		cbKeepBacklightOn.setChecked(preferences.getBacklightOnPreference());
		cbUseFullscreen.setChecked(preferences.getFullscreenPreference());
		
		// set listeners
		cbKeepBacklightOn.setOnCheckedChangeListener(checkChangeListener);
		cbUseFullscreen.setOnCheckedChangeListener(checkChangeListener);
			
		return layout;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.settings, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.action_reset) {
			// setChecked calls the listener only when the state actually changes, so an option
			// that already matches its default is not rewritten.
			cbKeepBacklightOn.setChecked(true);
			cbUseFullscreen.setChecked(false);
			// Progress 3 is text size 17 and the Auto orientation is selected, matching the getter
			// defaults. The reset values are persisted through the listeners.
			sbTextSize.setProgress(3);
			spOrientation.setSelection(KEY.ORIENTATION_AUTO);
			Toast.makeText(getActivity(), "Settings reset", Toast.LENGTH_SHORT).show();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	SeekBar.OnSeekBarChangeListener seekbarChange = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// This reverses the offset applied in onCreateView, so progress p becomes size p +
			// MIN_TEXT_SIZE.
			newTextSize = progress + KEY.MIN_TEXT_SIZE;
			tvTextSizePreview.setTextSize(newTextSize);
			
			// only store in preferences if changed
			if(newTextSize != initialTextSize) {
				preferences.setTextSizePreference(newTextSize);
				// Moving the baseline means a later callback with the same progress does not write
				// again.
				initialTextSize = newTextSize;
			}
		}
		
		@Override public void onStartTrackingTouch(SeekBar seekBar) {}
		@Override public void onStopTrackingTouch(SeekBar seekBar) {}
	};
	
	CheckBox.OnCheckedChangeListener checkChangeListener = new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Both checkboxes share this listener, so the view id decides which preference is
			// written.
			switch(buttonView.getId()) {
			case R.id.cbUseFullscreen:
				preferences.setFullscreenPreference(isChecked);
				break;
				
			case R.id.cbKeepBacklightOn:
				preferences.setBacklightOnPreference(isChecked);
				break;
			}
			
		}
	};
	
	/**
	 * The host activity implements this interface to learn that a setting changed.
	 * ActivitySettings does so by setting its restartOnExit flag.
	 */
	public interface OnPreferencesChangedListener {
		void onPreferenceChanged();
	}

}
