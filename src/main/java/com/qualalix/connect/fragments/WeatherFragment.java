/*
 * Adds an automatic screenshot to the weather fragment, with all screenshot settings delegated to
 * the hosting activity's Screenshotable. onCreate sets the fragment's own type and name and
 * onCreateView creates the Handler. Each refresh while added posts a delayed capture if the
 * activity's requested type matches this fragment's. The capture saves the activity's screenshot
 * view and finishes the activity, and onPause cancels any capture still pending.
 */
package com.qualalix.connect.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualalix.connect.ActivitySDK;
import com.qualalix.monsciergesdk.helpers.ResourceHelper;
import com.qualalix.monsciergesdk.models.Data;
import com.qualalix.screenshotsdk.helpers.ScreenshotHelper;
import com.qualalix.screenshotsdk.models.ScreenshotTypes;
import com.qualalix.screenshotsdk.widgets.ScreenshotView;
import com.qualalix.screenshotsdk.widgets.Screenshotable;

public class WeatherFragment extends com.qualalix.weathersdk.fragments.WeatherFragment implements ScreenshotView
{
    @Override
    public Screenshotable getScreenshotable()
    {
        // Null when no activity is attached; the delegating getters then return null, false or 0,
        // so startRunnable never posts.
        Screenshotable result = null;
        ActivitySDK activitySDK = (ActivitySDK) getActivitySDK();
        if (activitySDK != null)
        {
            result = activitySDK.getScreenshotable();
        }
        return result;
    }

    /**
     * This fragment's own screenshot type, compared with the activity's requested type before
     * capturing.
     */
    private ScreenshotTypes _screenshotType;

    @Override
    public void setScreenshotTypeAndName(ScreenshotTypes type, String name)
    {
        _screenshotName = name;
        _screenshotType = type;
    }

    @Override
    public View getScreenshotView()
    {
        View result = null;
        Screenshotable activity = getScreenshotable();
        if (activity != null)
        {
            result = activity.getScreenshotView();
        }
        return result;
    }

    @Override
    public ScreenshotTypes getScreenshotType()
    {
        ScreenshotTypes result = null;
        Screenshotable activity = getScreenshotable();
        if (activity != null)
        {
            result = activity.getScreenshotType();
        }
        return result;
    }

    @Override
    public boolean getScreenshot()
    {
        boolean result = false;
        Screenshotable activity = getScreenshotable();
        if (activity != null)
        {
            result = activity.getScreenshot();
        }
        return result;
    }

    @Override
    public int getScreenshotMilliseconds()
    {
        int result = 0;
        Screenshotable activity = getScreenshotable();
        if (activity != null)
        {
            result = activity.getScreenshotMilliseconds();
        }
        return result;
    }

    @Override
    public void finish()
    {
        Screenshotable activity = getScreenshotable();
        if (activity != null)
        {
            activity.finish();
        }
    }

    private String _screenshotName;

    @Override
    public void startScreenshot()
    {
        // Captures the view supplied by the activity, not this fragment's view.
        ScreenshotHelper.startScreenshot(getActivity(), getScreenshotView(), _screenshotName);
        // The host activity is finished right after each capture.
        finish();
    }

    protected void startRunnable()
    {
        boolean screenshot = getScreenshot();
        ScreenshotTypes screenshotType = getScreenshotType();
        // Requires a screenshot request, a non-blank name and identical non-null types on both
        // sides; with WEATHER on the activity and WEATHER set in onCreate, the capture is posted.
        boolean startScreenshot = (screenshot) && (!ResourceHelper.isNullOrWhiteSpace(_screenshotName)) && (screenshotType != null) && (_screenshotType != null) && (screenshotType == _screenshotType);
        if (startScreenshot)
        {
            // The Handler exists only after onCreateView, so a refresh before that posts nothing.
            if (_handler != null)
            {
                // The delay comes from the activity; with no activity it would be 0, but then the
                // capture is never requested.
                _handler.postDelayed(_runnable, getScreenshotMilliseconds());
            }
        }
    }

    @Override
    public void onRefreshView(Data item)
    {
        super.onRefreshView(item);
        // Capture is scheduled only while attached, so getActivity() is non-null when the request
        // is checked.
        if (isAdded())
        {
            startRunnable();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setScreenshotTypeAndName(ScreenshotTypes.WEATHER, "7_Weather");
    }

    private Handler _handler;
    private final Runnable _runnable = new Runnable()
    {
        @Override
        public void run()
        {
            startScreenshot();
        }
    };

    @Override
    public void onPause()
    {
        super.onPause();

        if (_handler != null)
        {
            // Removing the pending runnable stops a capture from firing after the fragment is
            // paused.
            _handler.removeCallbacks(_runnable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        pressNavigation(24);
        _handler = new Handler();
        return view;
    }
}
