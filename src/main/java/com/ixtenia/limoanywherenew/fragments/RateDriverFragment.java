/*
 * Lets the user rate the driver of a ride and sends the rating, with optional feedback, by mail in
 * the background. The ride comes from the host activity's intent in onAttach, so it is ready when
 * onCreateView shows the driver's name. The submit button builds a SendRateDriverMailTask, and its
 * result returns through the CustomAsyncTaskAssistant callbacks, which drive the header progress
 * bar and report success or failure.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.RidesActivity;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.entities.Ride;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.logic.SendRateDriverMailTask;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;

public class RateDriverFragment extends SwitchFragment implements
        CustomAsyncTaskAssistant {

    ViewGroup viewGroup;
    Ride ride;
    RatingBar ratingBar;
    EditText etFeedback;

    /**
     * The running mail task; onPostExecute matches the finished task against it.
     */
    SendRateDriverMailTask srdmt;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reads the Ride parcelable stored under "ride_bundle" in the activity's intent extras;
        // onCreateView and the submit handler rely on it being there.
        ride = activity.getIntent().getExtras()
                .getParcelable("ride_bundle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewGroup = (ViewGroup) inflater.inflate(
                R.layout.fragment_rate_driver, container, false);

        ((TextView)viewGroup.findViewById(R.id.frdriver_name)).setText(ride.getDriver().toString());
        ratingBar = ((RatingBar) viewGroup
                .findViewById(R.id.frdriver_rating_bar));
        etFeedback = (EditText) viewGroup.findViewById(R.id.frdriver_text);

        (viewGroup.findViewById(R.id.frdriver_submit))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The rating is cut to a whole number, so 3.5 stars sends 3 and half a
                        // star counts as 0, which only shows the prompt to rate.
                        int rate = (int) ratingBar.getRating();

                        if (rate == 0) {
                            Toast.makeText(getActivity(),
                                    R.string.frdriver_please_rate,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            String feedback = etFeedback.getText().toString();

                            // Sender and driver are passed as "first last" names, built from the
                            // logged-in account and the ride's driver.
                            Account account = PrefsManager
                                    .getLoggedInUser(getActivity());


                            srdmt = new SendRateDriverMailTask(
                                    RateDriverFragment.this, getActivity(),
                                    account.getFirstName() + " "
                                            + account.getLastName(),
                                    ride.getDriver().getFirstName() + " "
                                            + ride.getDriver().getLastName(),
                                    rate, feedback);
                            srdmt.execute();
                        }
                    }
                });

        return viewGroup;
    }

    @Override
    public String getTitle() {
        return AppConfiguration.CONTEXT.getString(R.string.frdriver_title);
    }

    @Override
    public void performHeaderRightTextAction() {

    }

    @Override
    public String getHeaderRightText() {
        return null;
    }

    @Override
    public void onSwitchingBack() {

    }

    @Override
    public void onMovingForward() {

    }

    /**
     * Shows the header progress bar while the mail is sent, when the activity has that header;
     * onPostExecute and onCancelled hide it.
     */
    @Override
    public void onPreExecute(CustomAsyncTask cat) {
        if (getActivity() instanceof IxteniaHeaderActions) {
            IxteniaHeaderActions.header.showProgressBar(true);
        }
    }

    @Override
    public void onProgressUpdate(CustomAsyncTask cat) {

    }

    @Override
    public void onPostExecute(CustomAsyncTask cat) {
        if (getActivity() instanceof IxteniaHeaderActions) {
            IxteniaHeaderActions.header.showProgressBar(false);
        }
        // The user may have left this screen before the mail went.
        if (!isAdded()) {
            return;
        }

        // Only the result of this screen's mail task is handled. Success returns to ride details
        // when hosted by RidesActivity; failure shows a message and leaves the form for another
        // try.
        if (cat.equals(srdmt)) {
            if (srdmt.isSuccess()) {
                Toast.makeText(getActivity(), R.string.fur_driver_notified,
                        Toast.LENGTH_LONG).show();
                if (getActivity() instanceof RidesActivity) {
                    ((RidesActivity) getActivity())
                            .changeFragment(RideDetailsFragment.class);
                }
            } else {
                Toast.makeText(getActivity(),
                        R.string.fur_driver_notified_failed, Toast.LENGTH_LONG)
                        .show();
            }
        }

    }

    @Override
    public void onCancelled(CustomAsyncTask cat) {
        if (getActivity() instanceof IxteniaHeaderActions) {
            IxteniaHeaderActions.header.showProgressBar(false);
        }
    }

}
