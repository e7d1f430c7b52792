/*
 * A home screen that uses the inherited featureToggleV6 flag to choose between a portrait card
 * layout and the parent's landscape buttons. initButtons picks the path. setupCards loads the
 * home_v6 layout and sets the greeting text. It then wires two cards to the parent's upload and
 * record actions, and finally sets icons, a count and a title on the cards.
 */
package com.melrebex.ui.home.v6;

import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.melrebex.ui.home.HomeActivity;
import com.melrebex.ui.home.R;

import com.melrebex.diagnostics.AppLog;

public class V6HomeActivity extends HomeActivity {

    public BaseCard firstCard, secondCard, thirdCard, fourthCard;

    /**
     * Must run its lookups after setContentView so that the card and text ids resolve in the
     * home_v6 layout.
     */
    public final void setupCards() {
        setContentView(R.layout.home_v6);

        // Assign xml controls to variables
        firstCard = findViewById(R.id.first_card_id);
        secondCard = findViewById(R.id.second_card_id);
        thirdCard = findViewById(R.id.third_card_id);

        // Set on-screen text
        TextView welcomeText = findViewById(R.id.welcome_text_id);
        TextView questionText = findViewById(R.id.question_text_id);

        welcomeText.setText(
                String.format("Welcome to %s from Acme Video",
                        getString(R.string.app_name)));
        questionText.setText("What would you like to do?");


        // A failure while wiring buttons is logged, and the card appearance below is still set.
        try {
            setUploadsButton(secondCard);
            setRecordButton(firstCard);
        } catch (Exception e) {
            AppLog.error("initButtons::Error");
            AppLog.logException(e, false);
        }

        // Set card info
        firstCard.setIconRes(R.drawable.icon);
        firstCard.animateIcon(true);

        secondCard.setSecondIconRes(R.drawable.ic_folder_open_white_48dp);

        // Shows a fixed count of 3 on the third card's counter.
        thirdCard.setCount(3);
        thirdCard.setTitle(String.format("View %s Requests", getString(R.string.app_name)));
    }

    @Override
    public void checkUploads() {
        super.checkUploads();
    }

    // Initiates on-screen button logic
    @Override
    public void initButtons() {
        // Both branches request the orientation before any layout is set.
        if (featureToggleV6) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            setupCards();

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            super.initButtons();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
