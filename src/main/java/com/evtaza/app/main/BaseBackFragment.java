/*
 * Base for fragments that show a back toolbar. On each resume it calls the hideActionBar hook and
 * wires back_toolbar's navigation button to onBack and its title to getTitle; on pause it calls
 * showActionBar. Both hooks are empty here.
 */
package com.evtaza.app.main;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evtaza.app.R;

public abstract class BaseBackFragment extends Fragment
{
	private String title;

	@Override
	public void onResume()
	{
		super.onResume();
		hideActionBar();
		initializeToolbar();
	}

	public void initializeToolbar()
	{
		// getView() is only non-null once onCreateView returned a view, and that view must contain
		// back_toolbar.
		Toolbar toolbar = getView().findViewById(R.id.back_toolbar);

		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				onBack();
			}
		});

		toolbar.setTitle(getTitle());

	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		showActionBar();
	}


	public void hideActionBar()
	{
	}

	public void showActionBar()
	{
	}

	public abstract void onBack();

	public abstract void addTitle();

}
