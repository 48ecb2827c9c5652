/*
 * A drawer fragment whose rows come from the shell_drawer_items string array. The host must call
 * setDrawerListener and setUp before any row is tapped: the click handler reports the row's
 * position to the listener, then closes the drawer through the layout and container view that
 * setUp stores. setUp also ties the toolbar's navigation button to the drawer with an
 * ActionBarDrawerToggle.
 */
package com.obnetra.hindisadongs.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obnetra.hindisadongs.R;

/**
 * The navigation drawer declared in activity_main. Its rows follow MainActivity.displayView's
 * positions; a tap reports the position to the listener and closes the drawer.
 */
public class FragmentDrawer extends Fragment {

	private DrawerLayout mDrawerLayout;
	private View containerView;
	private FragmentDrawerListener drawerListener;

	public interface FragmentDrawerListener {
		public void onDrawerItemSelected(View view, int position);
	}

	public void setDrawerListener(FragmentDrawerListener listener) {
		this.drawerListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.shell_drawer, container, false);
		ListView drawerList = (ListView) layout.findViewById(R.id.shell_drawer_list);
		// Each array string fills shell_drawer_label in one shell_drawer_row, so a row's position
		// is its index in the array.
		drawerList.setAdapter(new ArrayAdapter<String>(getActivity(),
				R.layout.shell_drawer_row, R.id.shell_drawer_label,
				getResources().getStringArray(R.array.shell_drawer_items)));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawerListener.onDrawerItemSelected(view, position);
				mDrawerLayout.closeDrawer(containerView);
			}
		});
		return layout;
	}

	/** The toolbar's navigation button opens and closes the drawer. */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		// The container is this fragment's view in the activity, the one closeDrawer slides away.
		containerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(),
				drawerLayout, toolbar, R.string.shell_drawer_open, R.string.shell_drawer_close);
		mDrawerLayout.addDrawerListener(drawerToggle);
		// syncState is posted so it runs after the layout has restored the drawer's state, making
		// the toggle icon match whether the drawer is open.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				drawerToggle.syncState();
			}
		});
	}
}
