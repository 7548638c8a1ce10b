/*
 * Subclass of DealAlbumActivity that reads the deal from the launch intent and binds the layout's
 * views into the parent's fields before calling its initViews. onCreate installs this class's
 * notifier while the parent's onCreate runs. Then setContentView calls notifyViewChanged, which
 * leads to onViewChanged, and every setContentView overload sends this notification.
 */
package com.misavik.www.function.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misavik.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.Deal;

public final class DealAlbumActivity_ extends DealAlbumActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DealAlbumActivity_()
    {
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the parent already sees deal during its own onCreate.
        readDealExtra();
    }

    private void readDealExtra()
    {
        Bundle bundle = getIntent().getExtras();
        // With no extras, or no deal key, deal keeps its previous value.
        if(bundle != null)
        {
            if(bundle.containsKey("com.misavik.www.intent.extra.EXTRA_DEAL"))
            {
                deal = (Deal)bundle.getSerializable("com.misavik.www.intent.extra.EXTRA_DEAL");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Listeners registered while the parent creates go to this activity's notifier, and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored, yet the override still notifies
        // onViewChangedNotifier_, on which this activity registered, so onViewChanged runs.
        setContentView(R.layout.activity_albums);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        descriptionView = (TextView)hasViews.findViewById(R.id.description);
        countView = (TextView)hasViews.findViewById(R.id.count);
        titleView = (TextView)hasViews.findViewById(R.id.title);
        pager = (ViewPager)hasViews.findViewById(R.id.pager);
        // initViews runs only after all four views are looked up.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent)
    {
        // A new intent replaces deal only if it carries the deal key.
        super.setIntent(intent);
        readDealExtra();
    }
}
