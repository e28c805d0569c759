/*
 * Loads the weather once its view is made and writes temperature and description into two text
 * views. startGetData checks the executing flag, shows the progress bar and starts a
 * GetWeatherAsyncTask on the thread pool. Its listener clears the flag and the bar, then refreshes
 * the view only for a non-null result while the fragment is still added.
 */
package com.qualalix.weathersdk.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.monsciergesdk.models.Data;
import com.qualalix.sheraton.R;
import com.qualalix.traveltoolsbasesdk.fragments.TravelToolsBaseFragment;
import com.qualalix.traveltoolsbasesdk.models.TravelToolsBasePlace;
import com.qualalix.weathersdk.asynctasks.GetWeatherAsyncTask;
import com.qualalix.weathersdk.models.Weather;

/**
 * Shows the weather at the current place, or at the hotel when no place is open.
 */
public class WeatherFragment extends TravelToolsBaseFragment {
    private TextView _descriptionTextView;
    private TextView _temperatureTextView;

    private final AsyncTaskListener _getWeatherAsyncTaskListener = new AsyncTaskListener() {
        @Override
        public void onAsyncTaskResult(Object result) {
            // Runs even for a null result, so a failed load still hides the progress bar and lets
            // the next startGetData run.
            stopGetData();
            if (result != null && isAdded()) {
                onRefreshView((Weather) result);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, R.layout.fragment_weather);
        if (view != null) {
            _descriptionTextView = (TextView) view.findViewById(R.id.descriptionTextView);
            _temperatureTextView = (TextView) view.findViewById(R.id.temperatureTextView);
            startGetData();
        }
        return view;
    }

    @Override
    public void startGetData() {
        super.startGetData();
        // A call made while a load is running is ignored, so repeated view creation doesn't stack
        // requests.
        if (!getExecuting()) {
            setExecuting(true);
            showProgressBar();
            TravelToolsBasePlace place = (TravelToolsBasePlace) getPlace();
            // With no place open the id is 0, and that is what GetWeatherAsyncTask sends.
            int placeId = place != null ? place.id : 0;
            new GetWeatherAsyncTask(getActivitySDK(), _getWeatherAsyncTaskListener, placeId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onRefreshView(Data data) {
        super.onRefreshView(data);
        Weather weather = (Weather) data;
        if (weather != null && _temperatureTextView != null) {
            // The temperature float fills the placeholder of the temperature string resource.
            _temperatureTextView.setText(getString(R.string.temperature, weather.temperature));
            _descriptionTextView.setText(weather.description);
        }
    }
}
