/*
 * Builds a betting panel where the user enters a three-digit open number and a three-digit close
 * number, picks a stake with coin buttons, and submits both as one combo bet. The constructor
 * inflates the layout and places it in the supplied container. Tapping any of the six digit boxes
 * focuses one of two text inputs and raises the keyboard. This class, acting as text watcher,
 * copies what is typed there into the matching three boxes. Coin taps add to totalBetAmount, and
 * the bet button reads the boxes back, checks the stake and hands eight strings to ComboBetTask.
 */
package fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenlebex.ComboBetTask;

import com.alrafen.matka.R;
import com.alrafen.matka.TabbedActivity;

import constants.StaticConstantsAndMethods;

import java.util.Arrays;

/**
 * Overrides no drawing methods; its role here is to own rootView and serve as the click and text
 * listener for the widgets inside it.
 */
public class JackpotView extends View
		implements View.OnClickListener, TextWatcher {
	/**
	 * Running stake in coins, shown in totalBetText; the reset button sets it back to 0, and the
	 * bet button checks and sends it.
	 */
	int totalBetAmount = 0;
	/**
	 * The constructor casts the passed Context to this type, so a Context of any other type throws
	 * ClassCastException.
	 */
	TabbedActivity activityContext;
	private ImageButton bet1Btn, bet5Btn, bet10Btn, bet50Btn, bet100Btn, bet1000Btn,
			betNowButton, betResetBtn;
	private EditText mOpenEditText1;
	private EditText mOpenEditText2;
	private EditText mOpenEditText3;
	private EditText mCloseEditText1;
	private EditText mCloseEditText2;
	private EditText mCloseEditText3;
	/**
	 * These two editors receive the typed open and close digits; the six boxes above only display
	 * copies of them.
	 */
	private EditText openVirtualEditText;
	private EditText closeVirtualEditText;
	TextView totalBetText;
	View rootView;
	/**
	 * Receives rootView; any views it held before are removed when rootView is added.
	 */
	LinearLayout container;

	public JackpotView(Context context, LinearLayout mainlayout) {
		super(context);
		// Must be assigned before onCreateView runs, because that method uses it for the inflater,
		// the font and the listeners.
		activityContext = (TabbedActivity) context;
		this.container = mainlayout;
		onCreateView(activityContext.getLayoutInflater());
	}

	public void onCreateView(LayoutInflater inflater) {

		// Inflated with no parent so nothing is attached yet; updateLayout at the end of this
		// method attaches it to the container.
		rootView = inflater.inflate(R.layout.fragment_jackpot, null, false);
		mOpenEditText1 = (EditText) rootView.findViewById(R.id.open_img_num_1);
		mOpenEditText1.setTypeface(
				StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.BOLD);
		// Clicks on a digit box go to onClick, which moves focus to the matching open or close
		// editor instead of editing the box.
		mOpenEditText1.setOnClickListener(this);
		mOpenEditText2 = (EditText) rootView.findViewById(R.id.open_img_num_2);
		mOpenEditText2.setTypeface(
				StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.BOLD);
		mOpenEditText2.setOnClickListener(this);
		mOpenEditText3 = (EditText) rootView.findViewById(R.id.open_img_num_3);
		mOpenEditText3.setTypeface(
				StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.BOLD);
		mOpenEditText3.setOnClickListener(this);
		mCloseEditText1 = (EditText) rootView.findViewById(R.id.close_img_num_1);
		mCloseEditText1.setTypeface(
				StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.BOLD);
		mCloseEditText1.setOnClickListener(this);
		mCloseEditText2 = (EditText) rootView.findViewById(R.id.close_img_num_2);
		mCloseEditText2.setTypeface(
				StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.BOLD);
		mCloseEditText2.setOnClickListener(this);
		mCloseEditText3 = (EditText) rootView.findViewById(R.id.close_img_num_3);
		mCloseEditText3.setTypeface(
				StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.BOLD);
		mCloseEditText3.setOnClickListener(this);
		openVirtualEditText = (EditText) rootView.findViewById(R.id.open_virtual_text);
		// Both editors share this object as their watcher; onTextChanged tells them apart only by
		// which one currently has focus.
		openVirtualEditText.addTextChangedListener(this);

		openVirtualEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					// Puts the cursor at the end so new digits append and backspace removes the
					// last one, keeping the three boxes in typed order.
					openVirtualEditText.setSelection(openVirtualEditText.getText().length());
				}
			}
		});
		closeVirtualEditText = (EditText) rootView.findViewById(R.id.close_virtual_text);
		closeVirtualEditText.addTextChangedListener(this);
		closeVirtualEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					closeVirtualEditText.setSelection(closeVirtualEditText.getText().length());
				}
			}
		});

		bet1Btn = (ImageButton) rootView.findViewById(R.id.btn_bet_jackpot_coin_1);
		bet1Btn.setOnClickListener(this);
		bet5Btn = (ImageButton) rootView.findViewById(R.id.btn_bet_jackpot_coin_5);
		bet5Btn.setOnClickListener(this);
		bet10Btn = (ImageButton) rootView.findViewById(R.id.btn_bet_jackpot_coin_10);
		bet10Btn.setOnClickListener(this);
		bet50Btn = (ImageButton) rootView.findViewById(R.id.btn_bet_jackpot_coin_50);
		bet50Btn.setOnClickListener(this);
		bet100Btn = (ImageButton) rootView.findViewById(R.id.btn_bet_jackpot_coin_100);
		bet100Btn.setOnClickListener(this);
		bet1000Btn = (ImageButton) rootView
				.findViewById(R.id.btn_bet_jackpot_coin_1000);
		bet1000Btn.setOnClickListener(this);
		betNowButton = (ImageButton) rootView.findViewById(R.id.btn_bet_jackpot);
		betNowButton.setOnClickListener(this);
		betResetBtn = (ImageButton) rootView.findViewById(R.id.btn_bet_reset);
		betResetBtn.setOnClickListener(this);
		totalBetText = (TextView) rootView.findViewById(R.id.txt_total_bet_amount_jackpot);
		updateLayout();
	}

	public void updateLayout() {
		// Clears the container first so this panel is the only thing shown in it.
		this.container.removeAllViews();
		this.container.addView(this.rootView);

	}

	/**
	 * Zero works as a reset signal and any other value is added. Example: coin taps 10, 50, 1 give
	 * 61, shown as "61"; reset shows "0".
	 */
	private void setBetValue(int betval) {
		if (betval == 0) {
			totalBetAmount = 0;
			totalBetText.setText("0");
		} else {
			totalBetAmount = totalBetAmount + betval;
			totalBetText.setText("" + totalBetAmount);
		}
	}

	/**
	 * Needs at least three characters or charAt throws StringIndexOutOfBoundsException; characters
	 * after the third are ignored. Example: "915" sorts to 1,5,9 and returns "159", so the same
	 * digits in any order are sent the same way.
	 */
	private String getBetNumbersInAscending(String numbers) {
		int[] digits = new int[3];
		digits[0] = Character.getNumericValue(numbers.charAt(0));
		digits[1] = Character.getNumericValue(numbers.charAt(1));
		digits[2] = Character.getNumericValue(numbers.charAt(2));
		Arrays.sort(digits);
		return digits[0] + "" + digits[1] + "" + digits[2];
	}

	// Game id by repeated digits: all different -> 2, one pair -> 3, all same -> 4
	private String calculateGmid(String digitsCombi) {
		// Integer.parseInt throws NumberFormatException for a non-digit character. By
		// transitivity, two equal pairs force the third, so matches is 0, 1 or 3 and never 2.
		// Example: "122" has only second==third, so matches is 1 and the result is "3".
		String gmidValue = "";
		int firstDigit = Integer.parseInt(digitsCombi.charAt(0) + "");
		int secondDigit = Integer.parseInt(digitsCombi.charAt(1) + "");
		int thirdDigit = Integer.parseInt(digitsCombi.charAt(2) + "");
		int matches = 0;
		if (firstDigit == secondDigit) {
			matches++;
		}
		if (secondDigit == thirdDigit) {
			matches++;
		}
		if (firstDigit == thirdDigit) {
			matches++;
		}
		if (matches == 0) {
			gmidValue = 2 + "";
		} else if (matches == 1) {
			gmidValue = 3 + "";
		} else if (matches == 3) {
			gmidValue = 4 + "";
		}
		return gmidValue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_bet_reset:
				setBetValue(0);
				break;

			case R.id.open_img_num_1:
				System.out.println("open_img_num_1");
				// Focus is requested first, and the keyboard request is posted to run 100 ms later
				// so the focus change has been handled when showSoftInput runs.
				openVirtualEditText.requestFocus();
				openVirtualEditText.postDelayed(new Runnable() {
					@Override
					public void run() {

						InputMethodManager keyboard = (InputMethodManager)
								activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						keyboard.showSoftInput(openVirtualEditText, 0);
					}
				},100);
				break;
			case R.id.open_img_num_2:
				System.out.println("open_img_num_2");
				openVirtualEditText.requestFocus();
				openVirtualEditText.postDelayed(new Runnable() {
					@Override
					public void run() {

						InputMethodManager keyboard = (InputMethodManager)
								activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						keyboard.showSoftInput(openVirtualEditText, 0);
					}
				},100);
				break;
			case R.id.open_img_num_3:
				System.out.println("open_img_num_3");
				openVirtualEditText.requestFocus();
				openVirtualEditText.postDelayed(new Runnable() {
					@Override
					public void run() {

						InputMethodManager keyboard = (InputMethodManager)
								activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						keyboard.showSoftInput(openVirtualEditText, 0);
					}
				},100);

				break;
			case R.id.close_img_num_1:

				System.out.println("close_img_num_1");
				// The requestFocus call inside this print already requests focus; the following
				// line requests it a second time.
				System.out.println("FOCUS REQUEST :: " + closeVirtualEditText.requestFocus());

				closeVirtualEditText.requestFocus();
				closeVirtualEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager keyboard = (InputMethodManager)
								activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						keyboard.showSoftInput(closeVirtualEditText, 0);
					}
				},100);

				break;
			case R.id.close_img_num_2:
				System.out.println("close_img_num_2");
				System.out.println("FOCUS REQUEST :: " + closeVirtualEditText.requestFocus());

				closeVirtualEditText.requestFocus();
				closeVirtualEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager keyboard = (InputMethodManager)
								activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						keyboard.showSoftInput(closeVirtualEditText, 0);
					}
				},100);
				break;
			case R.id.close_img_num_3:
				System.out.println("close_img_num_3");
				closeVirtualEditText.requestFocus();
				closeVirtualEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager keyboard = (InputMethodManager)
								activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						keyboard.showSoftInput(closeVirtualEditText, 0);
					}
				},100);
				break;

			case R.id.btn_bet_jackpot_coin_1:
				// Each coin button follows the same steps: animate the tapped button, add its face
				// value to the stake, play the coin sound.
				StaticConstantsAndMethods.flipCoinOnTouch((ImageButton) v);
				setBetValue(1);
				StaticConstantsAndMethods.playSound(activityContext,
						R.raw.coin_selection);
				break;

			case R.id.btn_bet_jackpot_coin_5:
				StaticConstantsAndMethods.flipCoinOnTouch((ImageButton) v);
				setBetValue(5);
				StaticConstantsAndMethods.playSound(activityContext,
						R.raw.coin_selection);
				break;

			case R.id.btn_bet_jackpot_coin_10:
				StaticConstantsAndMethods.flipCoinOnTouch((ImageButton) v);
				setBetValue(10);
				StaticConstantsAndMethods.playSound(activityContext,
						R.raw.coin_selection);
				break;

			case R.id.btn_bet_jackpot_coin_50:
				StaticConstantsAndMethods.flipCoinOnTouch((ImageButton) v);
				setBetValue(50);
				StaticConstantsAndMethods.playSound(activityContext,
						R.raw.coin_selection);
				break;

			case R.id.btn_bet_jackpot_coin_100:
				StaticConstantsAndMethods.flipCoinOnTouch((ImageButton) v);
				setBetValue(100);
				StaticConstantsAndMethods.playSound(activityContext,
						R.raw.coin_selection);
				break;

			case R.id.btn_bet_jackpot_coin_1000:
				StaticConstantsAndMethods.flipCoinOnTouch((ImageButton) v);
				setBetValue(1000);
				StaticConstantsAndMethods.playSound(activityContext,
						R.raw.coin_selection);
				break;

			case R.id.btn_bet_jackpot:

				String openNum = "", closeNum = "";
				// All six boxes must hold a character. The boxes are filled only from the two
				// editors, so this means three characters were typed in each.
				if (!mOpenEditText1.getText().toString().equalsIgnoreCase("")
						&& !mOpenEditText2.getText().toString().equalsIgnoreCase("")
						&& !mOpenEditText3.getText().toString().equalsIgnoreCase("")
						&& !mCloseEditText1.getText().toString().equalsIgnoreCase("")
						&& !mCloseEditText2.getText().toString().equalsIgnoreCase("")
						&& !mCloseEditText3.getText().toString().equalsIgnoreCase("")) {
					openNum = getBetNumbersInAscending(mOpenEditText1.getText().toString()
							+ mOpenEditText2.getText().toString() + mOpenEditText3.getText().toString());
					closeNum = getBetNumbersInAscending(mCloseEditText1.getText().toString()
							+ mCloseEditText2.getText().toString() + mCloseEditText3.getText().toString());

					// The checks run in this order: zero stake, then balance, then empty numbers.
					// Only the first failing check shows its alert.
					if (totalBetAmount == 0) {
						StaticConstantsAndMethods.alertDialog("Min bet amount 1",
								activityContext, null);
					} else if (totalBetAmount > activityContext.getIntent()
							.getDoubleExtra("redcoins", 0)) {
						// The balance is the "redcoins" double extra of the activity's launching
						// intent, defaulting to 0. Example: a stake of 60 against 50.0 reaches
						// this alert; with no extra, any positive stake does.
						StaticConstantsAndMethods.alertDialog(
								"Insufficient coins for Bet! Please purchase coins.",
								activityContext, null);
					} else if (openNum == "" && closeNum == "") {
						StaticConstantsAndMethods.alertDialog(
								"Please enter the bet number.", activityContext, null);
					} else {
						// Order matters to the receiver: sorted open and close numbers, their
						// columnCalculator results, their game ids, the stake, then the stored
						// email.
						String values[] = new String[8];
						values[0] = openNum;
						values[1] = closeNum;
						values[2] = "" + StaticConstantsAndMethods
								.columnCalculator(openNum);
						values[3] = "" + StaticConstantsAndMethods
								.columnCalculator(closeNum);
						values[4] = calculateGmid(openNum);
						values[5] = calculateGmid(closeNum);
						values[6] = "" + totalBetAmount;
						// Reads the "Email" preference and falls back to an empty string when it
						// is not stored.
						values[7] = StaticConstantsAndMethods
								.getSharedPrefrences(activityContext).getString(
										"Email", "");

						// A new task object is created for each submission.
						new ComboBetTask(activityContext).execute(values);
					}
				} else {
					// Reached when any of the six boxes is empty, whatever the stake.
					StaticConstantsAndMethods.alertDialog(
							"Please enter min 3 digit numbers for both open and close!",
							activityContext, null);
				}
				break;

		}
	}

	/**
	 * Required by TextWatcher; all mirroring is done in onTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	// Mirrors the focused hidden input's digits into its three visible boxes
	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		System.out.println("TEXT :: " + charSequence.toString());

		// Only the focused editor's boxes change, so text changes while neither editor has focus
		// leave all six boxes as they were.
		if(openVirtualEditText.isFocused()) {
			// Lengths above three match no case, so the boxes keep whatever they last showed.
			switch (charSequence.length()) {
				case 0:
					mOpenEditText1.setText("");
					mOpenEditText2.setText("");
					mOpenEditText3.setText("");
					break;
				case 1:

					// Example: typing "4" then "7" reaches length 2, and the boxes show "4", "7"
					// and an empty third box.
					mOpenEditText1.setText(charSequence.charAt(0) + "");
					mOpenEditText2.setText("");
					mOpenEditText3.setText("");
					break;
				case 2:
					mOpenEditText1.setText(charSequence.charAt(0) + "");
					mOpenEditText2.setText(charSequence.charAt(1) + "");
					mOpenEditText3.setText("");
					break;
				case 3:
					mOpenEditText1.setText(charSequence.charAt(0) + "");
					mOpenEditText2.setText(charSequence.charAt(1) + "");
					mOpenEditText3.setText(charSequence.charAt(2) + "");
					break;
			}
		}else if (closeVirtualEditText.isFocused()){
			// Mirrors the open branch exactly, writing into the three close boxes instead.
			switch (charSequence.length()) {
				case 0:
					mCloseEditText1.setText("");
					mCloseEditText2.setText("");
					mCloseEditText3.setText("");
					break;
				case 1:

					mCloseEditText1.setText(charSequence.charAt(0) + "");
					mCloseEditText2.setText("");
					mCloseEditText3.setText("");
					break;
				case 2:
					mCloseEditText1.setText(charSequence.charAt(0) + "");
					mCloseEditText2.setText(charSequence.charAt(1) + "");
					mCloseEditText3.setText("");
					break;
				case 3:
					mCloseEditText1.setText(charSequence.charAt(0) + "");
					mCloseEditText2.setText(charSequence.charAt(1) + "");
					mCloseEditText3.setText(charSequence.charAt(2) + "");
					break;
			}
		}
	}

	/**
	 * Left empty; TextWatcher requires this method, but no work happens after the text changes.
	 */
	@Override
	public void afterTextChanged(Editable editable) {

	}
}
