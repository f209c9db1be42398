/*
 * Sets up a screen with a five-tab bottom bar that only acts as a launcher back into MainActivity.
 * onCreate inflates the layout, then builds the tabs and attaches a listener. Selecting or
 * reselecting any tab restarts MainActivity in a fresh task, passing the tab index, and finishes
 * this activity. The back button goes to the BaseBackFragment in main_frame when there is one.
 */
package com.evtaza.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.tabs.TabLayout;
import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.common.StateDrawableBuilder;

public class BaseBackActivity extends AbstractActivity
{
	TabLayout bottomTabLayout;

	/**
	 * Indexed by tab position, in the same order as mTabIconsUnSelected; initTab builds five tabs,
	 * so both arrays need at least five entries.
	 */
	private int[] mTabIconsSelected =
			{ R.drawable.ic_radio_active, R.drawable.ic_record_active, R.drawable.ic_search_active,
					R.drawable.ic_events_active, R.drawable.ic_datingplaces_active, };

	private int[] mTabIconsUnSelected =
			{ R.drawable.ic_radio_inactive, R.drawable.ic_record_inactive, R.drawable.ic_search_inactive,
					R.drawable.ic_events_inactive, R.drawable.ic_datingplaces_inactive, };

	public BaseBackActivity()
	{
		super();
	}

	public TabLayout getBottomTabLayout()
	{
		return bottomTabLayout;
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_back);

		// Must run after setContentView, because it looks up bottom_tab_layout in the inflated
		// layout.
		initializeBottonTab();
	}

	public void initializeBottonTab()
	{
		bottomTabLayout = findViewById(R.id.bottom_tab_layout);
		initTab();

		bottomTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override public void onTabSelected(TabLayout.Tab tab)
			{
				switchTab(tab.getPosition());
			}

			@Override public void onTabUnselected(TabLayout.Tab tab)
			{

			}

			// Reselection also navigates, so tapping the tab that is already selected still
			// reopens MainActivity.
			@Override public void onTabReselected(TabLayout.Tab tab)
			{
				switchTab(tab.getPosition());
			}
		});
	}

	private void initTab()
	{
		if (bottomTabLayout != null)
		{
			for (int i = 0; i < 5; i++)
			{
				// Tabs are added unselected, so none starts selected and the first tap on any tab
				// reaches onTabSelected.
				bottomTabLayout.addTab(bottomTabLayout.newTab(), false);

				TabLayout.Tab tab = bottomTabLayout.getTabAt(i);
				if (tab != null) tab.setCustomView(getTabView(i));
			}

		}
	}

	private View getTabView(int position)
	{
		ImageView view = new ImageView(this);
		// -1 is MATCH_PARENT for both sides and weight 1 lets the icon fill its tab.
		view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1f));

		VectorDrawableCompat unSelectedDrawable = VectorDrawableCompat
				.create(getResources(),
						mTabIconsUnSelected[position],
						null);
		VectorDrawableCompat selectedDrawable = VectorDrawableCompat
				.create(getResources(),
						mTabIconsSelected[position],
						null);
		VectorDrawableCompat enabledDrawable = VectorDrawableCompat
				.create(getResources(),
						mTabIconsSelected[position],
						null);
		VectorDrawableCompat disabledDrawable = VectorDrawableCompat
				.create(getResources(),
						mTabIconsUnSelected[position],
						null);
		// Pressed and selected states show the active icon; normal and disabled states show the
		// inactive one.
		view.setImageDrawable(new StateDrawableBuilder()
				.setNormalDrawable(unSelectedDrawable)
				.setPressedDrawable(selectedDrawable)
				.setSelectedDrawable(enabledDrawable)
                .setDisabledDrawable(disabledDrawable)
				.build());
		return view;
	}

	public void switchTab(Integer position)
	{
		toMainActivity(position);
	}

	public void toMainActivity(int position)
	{
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// NEW_TASK with CLEAR_TASK drops the current task, so MainActivity starts as the only
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		Bundle bundle = new Bundle();
		// For example, tapping the third tab stores 2 under "BOTTOM_NAV".
		bundle.putInt("BOTTOM_NAV", position);
		intent.putExtras(bundle);
		startActivity(intent);
		this.finish();
	}

	@Override public void onBackPressed()
	{
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_frame);
		// A BaseBackFragment handles back itself through onBack, and the default back handling is
		// skipped.
		if (currentFragment instanceof BaseBackFragment)
		{
			((BaseBackFragment) currentFragment).onBack();
		}
		else
		{
			super.onBackPressed();
		}
	}

}
