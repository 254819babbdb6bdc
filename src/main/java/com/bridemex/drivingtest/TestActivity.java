/*
 * Runs one pass over a shared question list in one of several numeric modes: review (0), timed
 * exam (1), practice (2 and 4), and a walk through only the flagged questions (3). onCreate takes
 * the mode, the start index and the list either from the saved Bundle or from the launch extras
 * plus AppUtils.selectedQuestions, then binds views and calls startMode and showQuestion in that
 * order. Every button, key and menu action goes into onNavigate with an integer op, which moves
 * questionIndex (or flaggedIndex in mode 3) and finally opens TestResultActivity. Answer
 * selections and skip flags live on the Question objects themselves, so counts such as
 * countFlagged are recomputed from the list each time. A per-second CountDownTimer drives the exam
 * clock, and a short tickTimer drives optional auto-advance.
 */
package com.bridemex.drivingtest;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ads.mediation.AdsHelper;

import com.bridemex.drivingtest.quiz.Answer;
import com.bridemex.drivingtest.quiz.Category;
import com.bridemex.drivingtest.quiz.Question;
import com.bridemex.drivingtest.quiz.QuizDatabase;
import com.bridemex.drivingtest.ui.ExplanationView;
import com.bridemex.drivingtest.ui.QuestionItemView;
import com.bridemex.pcvtheorytestfreemium.R;

import java.util.ArrayList;

public class TestActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Set in onCreate to the newest instance; the adapter, the touch listener and the preference
	 * lookup use it as their Context.
	 */
	public static TestActivity testInstance;
	
	/**
	 * The same list object as AppUtils.selectedQuestions, so answer selections and skip flags
	 * written here are visible through either reference.
	 */
	public ArrayList<Question> questions;

//	Represents the selected questions to make exam, review or practice

	public int questionIndex;
	/**
	 * 0 review, 1 exam, 2 and 4 practice, 3 flagged-only walk, as handled by startMode.
	 */
	public int mode;						// Modo de test
	public boolean reviewFromSearch;		// Indica si la revision se llamo desde la busqueda de preguntas

	private Question currentQuestion;
	/**
	 * One row per answer plus one header row; AnswerAdapter removes the header row again when the
	 * question has no notes.
	 */
	private int optionCount;
//	Cantidad de filas que muestra la pregunta (enunciado y opciones)

	private int totalQuestions;
	/**
	 * Number of skipped questions, recomputed by countFlagged before mode 3 starts; it bounds
	 * flaggedIndex.
	 */
	private int flaggedCount;
	/**
	 * Zero-based position among skipped questions only, not an index into questions;
	 * showFlaggedQuestion translates it.
	 */
	private int flaggedIndex;
	/**
	 * Displayed clock; the countdown's onTick decrements these directly, while remainingMillis
	 * only seeds a new timer.
	 */
	private int minutes, seconds;
//	Tiempo que falta recorrer
	
	private long remainingMillis;
//	Tiempo restante en milisegundos
	
	boolean testStarted;
	/**
	 * True in review and practice modes, the only modes where the explanation button can appear.
	 */
	boolean reviewMode;
	
// Views
	TextView timeLabel;
	ListView listQuestions;
	AnswerAdapter answerAdapter;
	TextView markLabel;
	Button prevButton, nextButton;
	ImageButton infoButton, explainButton;
	ImageView questionImage;
	LinearLayout imageLayout;
	ViewGroup topBannerContainer;
	ViewGroup bottomBannerContainer;
	ImageButton playVideoButton;

	/**
	 * Exam countdown; stopTimer sets it back to null and startCountdown builds a new one each
	 * time.
	 */
	CountDownTimer timer = null;

	/**
	 * One-shot 100 ms delay for auto-advance: onItemClick restarts it once enough answers are
	 * picked, and autoAdvance checks the count again when it fires. Zoom, video, score and
	 * stopTimer cancel it so the screen does not advance while covered or closing.
	 */
	CountDownTimer tickTimer = new CountDownTimer(100, 100) {
		public void onFinish() {
			autoAdvance();
		}
		
		public void onTick(long millis) {}
	};

	/**
	 * Rebuilds the exam clock from getSavedState(), defaulting to 115:00. When a save timestamp
	 * exists the wall-clock time since then is subtracted, so the exam keeps running across
	 * recreation, clamped at zero. Example: saved 10:30 with 90 s gone gives 630000 - 90000 =
	 * 540000 ms, so minutes = 540000/1000/60 = 9 and seconds = 540 - 540 = 0.
	 */
	private void restoreTime() {
		minutes = getSavedState().getInt("m_iMinutes", 115);
		seconds = getSavedState().getInt("m_iSeconds", 0);
		remainingMillis = (minutes * 60L + seconds) * 1000L;
		long saved = getSavedState().getLong("savedTime");
		if (saved != 0) {
			remainingMillis -= (System.currentTimeMillis() - saved);
			if (remainingMillis < 0) remainingMillis = 0;
			minutes = (int)(remainingMillis / 1000 / 60);
			seconds = (int)((remainingMillis / 1000) - (minutes * 60));
		}
	}

	/**
	 * Ops are 0 back, 1 previous, 2 next, 3 toggle flag, 4 explanation, 6 statistics, 7 video; a
	 * click sound plays for each.
	 */
	private void onNavigate(int op) {
		SoundPlayer.play(R.raw.click, this);
		switch (op) {
//		Regresar
			case 0:
				// Review exits at once; other modes ask first, and only the second (yes) button's
				// listener finishes the activity.
				if (mode == 0)
					finish();
				else
					AppUtils.showAlertWithButtons(this, getString(R.string.exit), getString(R.string.exit_confirm), 
						getString(R.string.no), getString(R.string.yes), null, 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int button) {
								finish();
							}
						});
				break;

//			Navegar a la izquierda, (previa)
			case 1:
				// In mode 3, previous steps through flagged questions only, jumping over unflagged
				// ones between them.
				if (mode == 3)
					showFlaggedQuestion(flaggedIndex - 1);
				else
					showQuestion(questionIndex - 1);
				break;

//			Navegar a la derecha
			case 2:
				switch (mode) {
//				Modo practica
				case 2:
//				Modo examen
				case 1:
					// An interstitial is shown every getAdTestInterval questions, before
					// canContinue, so it can appear even when the move is then refused. Example:
					// with interval 10 it shows when leaving indices 10, 20 and so on, never index
					// 0.
					if (questionIndex != 0 && questionIndex % RemoteConfigManager.getAdTestInterval() == 0) {
						AdsHelper.showInterstitial(this,getString(R.string.anuncio_admob),getString(R.string.app_huawei_interstitial_uuid), null);
					}
					
					if (!canContinue()) return;
					// On the last question, any flagged questions switch the activity into mode 3
					// instead of finishing; flaggedCount is refreshed in the condition itself.
					if (questionIndex < totalQuestions - 1)
						showQuestion(questionIndex + 1);
					else {
//						Preguntas omitidas			
						if ((flaggedCount = countFlagged()) > 0) {
							AppUtils.showAlert(this, getString(R.string.flagged_questions_title),
									getString(R.string.flagged_questions_text),
									getString(R.string.ok));
							startMode(3);
						}
						else
							showResults();
					}
					break;
	
				case 3:
					// Modo preguntas omitidas
					if (!canContinue()) return;
					// Leaving the last flagged question ends the test; flags set during this walk
					// do not start another round.
					if (flaggedIndex < flaggedCount - 1)
						showFlaggedQuestion(flaggedIndex + 1);
					else
						showResults();

					break;
				case 0:
					// No answer check in review; updateButtons disables Next on the last question,
					// which keeps the index inside the list.
					showQuestion(questionIndex + 1);
					break;
				// Mode 4 repeats the next-question logic of modes 1 and 2.
				case 4:
					if (questionIndex != 0 && questionIndex % RemoteConfigManager.getAdTestInterval() == 0) {
						AdsHelper.showInterstitial(this, getString(R.string.anuncio_admob), getString(R.string.app_huawei_interstitial_uuid), null);
					}
					if (!canContinue()) return;
					if (questionIndex < totalQuestions - 1)
						showQuestion(questionIndex + 1);
					else {
//						Preguntas omitidas
						if ((flaggedCount = countFlagged()) > 0) {
							AppUtils.showAlert(this, getString(R.string.flagged_questions_title),
									getString(R.string.flagged_questions_text),
									getString(R.string.ok));
							startMode(3);
						}
						else
							showResults();
					}
					break;
				}
				break;

//			Marcar como omitida
			case 3:
				// Only the Question changes; the menu icon and the Next label are redrawn to
				// match. The flag item exists only in mode 1, per onCreateOptionsMenu.
				currentQuestion.skipped = !currentQuestion.skipped;
				refreshMenu();
				updateButtons();
				break;

//			Mostrar explicacion
			case 4:
				// Explanations keep line breaks as <br/>, turned into newlines for the plain
				// dialog. The dialog cannot be cancelled, so closing it always goes through OK and
				// its interstitial.
				AlertDialog d = AppUtils.createDialog(
						this, 
						getString(R.string.explanation),
						currentQuestion.explanation.replace("<br/>", "\n"), 
						getString(R.string.ok), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								AdsHelper.showInterstitial(
										TestActivity.this, getString(R.string.anuncio_admob), getString(R.string.app_huawei_interstitial_uuid), null);
								dialog.dismiss();
							}
						});
				d.setCancelable(false);
				d.show();
				break;

//			Estadisticas por pregunta
			case 6:
			{
				// Truncated integer percentage, left at 0 when never asked to avoid dividing by
				// zero. Example: 7 correct of 9 asked gives 77.
				int rate = 0;
				if (currentQuestion.timesAsked != 0)
					rate = (int)((float)currentQuestion.timesCorrect / currentQuestion.timesAsked * 100);
				String stats = getString(R.string.question_answered_fmt, currentQuestion.timesAsked) 
								+ "\n" +
							   getString(R.string.successes_fmt, currentQuestion.timesCorrect)
							   	+ "\n" +
							   getString(R.string.fails_stats_fmt, (currentQuestion.timesAsked - currentQuestion.timesCorrect))
							   	+ "\n" +
							   getString(R.string.percent_rate_fmt, rate);
				
				AppUtils.showAlert(this, getString(R.string.statistics), stats, "OK");
			}
				break;
			//Abrir actividad de video
			case 7:
				// Stops a pending auto-advance so coming back from the video does not jump ahead.
				tickTimer.cancel();
				Intent intent = new Intent(this, VideoPlayerActivity.class);
				intent.putExtra("VideoName", currentQuestion.videoPath);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_up_out);
				break;
		}
	}
	
	/**
	 * Runs when the exam countdown ends; it zeroes the clock and warns, but does not end the test,
	 * so the user still moves on to results.
	 */
	private void onTimeUp() {
//		Se acabó el tiempo
		seconds = minutes = 0;
		updateTimeLabel();
      	
      	// The alert goes to BaseActivity.getInstance() rather than this, guarded by
      	// isActivityDestroyed; any exception from the sound or dialog is swallowed.
      	final BaseActivity act = BaseActivity.getInstance(); 
      	
//      	Si el activity se muere mientras llega este evento evitamos mostrar el dialogo con error
		if (!act.isActivityDestroyed()) {
		      	
	      	try {
				SoundPlayer.play(R.raw.tic_tiempo, act);
	      	
				AppUtils.showAlert(
						act, 
						getString(R.string.txt_time_up),
						getString(R.string.msg_overtime),
						getString(R.string.ok));
				
			} catch (Exception e) {}
		}	
	}

	/**
	 * Previous is disabled on the first question (the first flagged one in mode 3). Next becomes
	 * the finish label after the last flagged question in mode 3 or the last question in modes 1,
	 * 2 and 4, and is disabled at the end of review.
	 */
	private void updateButtons() {
		String text = getString(R.string.next_button);
		prevButton.setEnabled(true);
		if (mode == 3) {
			if (flaggedIndex == 0) prevButton.setEnabled(false);
		} else {
			if (questionIndex == 0) prevButton.setEnabled(false);
		}
		nextButton.setEnabled(true);
		// countFlaggedUpTo(questionIndex) equals flaggedCount exactly on the last flagged
		// question. Example: flagged indices 2, 5, 8 and questionIndex 8 give 3 == 3.
		if (mode == 3 && countFlaggedUpTo(questionIndex) == flaggedCount)
			text = getString(R.string.finish_test);
		else
		if (questionIndex == totalQuestions - 1) {
			if (mode == 1 || mode == 2 || mode == 4)
				text = getString(R.string.finish_test);
			else if (mode == 0)
				nextButton.setEnabled(false);
		}
		nextButton.setText(text);
	}
	
	/**
	 * Callers must pass a valid index, as questions.get throws otherwise. currentQuestion and
	 * optionCount are set first because the menu, adapter and buttons all read them.
	 */
	private void showQuestion(int index) {

		questionIndex = index;
		
		currentQuestion = questions.get(index);
		
		optionCount = currentQuestion.answers.size() + 1;
		refreshMenu();

//		Nombre de la categoria de la pregunta
		String categoryName = "";
		// Linear search by id; the name stays empty when no category matches.
		for (Category c: AppUtils.categories) {
			if (c.id == currentQuestion.categoryId) {
				categoryName = c.name;
				break;
			}
		}
		// Mode 3 shows the 1-based rank among flagged questions out of flaggedCount; mode 1 shows
		// the plain position without category.
		if (mode == 2 || mode == 0 || mode == 4)
			markLabel.setText(getString(R.string.question_cat_format, 
									  questionIndex + 1, 
									  totalQuestions, 
									  categoryName));
		else if (mode == 3)
			markLabel.setText(getString(R.string.question_format, 
									  countFlaggedUpTo(questionIndex), 
									  flaggedCount));							
		else
			markLabel.setText(getString(R.string.question_format, 
									  questionIndex + 1, 
									  totalQuestions));

		/**
		 * Imagen de la pregunta y boton de video
		 */
		if (currentQuestion.imagePath != null) {
			// The video button is only updated for questions with an image path; without one the
			// whole image area is hidden.
			if (currentQuestion.videoPath != null) {
				playVideoButton.setVisibility(View.VISIBLE);
			} else {
				playVideoButton.setVisibility(View.INVISIBLE);
			}
			String imagePath = currentQuestion.imagePath;
			Log.d("Imagen", imagePath+"*************");
			// A failed load hides the area rather than leaving an empty frame.
			Bitmap image = QuizDatabase.loadImage(imagePath);
			if (image != null) {
				questionImage.setImageBitmap(image);
				imageLayout.setVisibility(View.VISIBLE);
			}
			else
				imageLayout.setVisibility(View.GONE);
		} else
			imageLayout.setVisibility(View.GONE);
			
		
		// The adapter receives optionCount and drops the header row itself when there are no
		// notes.
		answerAdapter.setQuestion(currentQuestion, optionCount, mode);
		listQuestions.setSelection(0);
		// Fill-in-the-blank questions render through ExplanationView, so list choice is switched
		// off for them.
		listQuestions.setChoiceMode((currentQuestion.hasBlanks) ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
		updateButtons();
		explainButton.setVisibility((reviewMode && currentQuestion.explanation != null) ? View.VISIBLE : View.GONE);
	}

	private void updateTimeLabel() {
		String s = getString(R.string.time_fmt, minutes, seconds);
		timeLabel.setText(s);
	}

	/**
	 * Both timers stop first so no tick or auto-advance fires after finish; the mode travels to
	 * the results screen as an extra.
	 */
	private void showResults() {
		stopTimer();
		finish();
		Intent i = new Intent(this, TestResultActivity.class);
		i.putExtra("Mode", mode);
		startActivityForResult(i, 0);
	}

	/**
	 * Scans the list in order to map the nth flagged question to its list index. Example: skipped
	 * at 1, 4, 6 and index 1 show question 4. An index past the end shows nothing, though
	 * flaggedIndex is still stored.
	 */
	private void showFlaggedQuestion(int index) {
		flaggedIndex = index;
		int f = 0;
		for (int i = 0; i < questions.size(); i++) {
			if (questions.get(i).skipped) {
				if (f == index) {
					showQuestion(i);
					return;
				}
				f++;
			}
		}
	}

//	Eventos del clic al listado de alternativas de una pregunta
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// With no notes there is no header row, so the position is shifted so that 0 always means
		// header and answer i sits at i+1.
		if (currentQuestion.notes == null)
			position++;
		// Header taps and every tap in review mode are ignored.
		if (position > 0 && mode != 0) {

			if (position > 0) {
				Answer a = currentQuestion.answers.get(position - 1);
				// Tapping a selected answer clears it. Selecting past correctCount clears the
				// first other selected answer, capping the count. Example: correctCount 1, A
				// selected, tap C: count 2 > 1, so A is cleared.
				if (a.selected)
					a.selected = false;
				else {
					a.selected = true;
					if (countAnswered() > currentQuestion.correctCount)
						for (int i = 0; i < currentQuestion.answers.size(); i++) {
							Answer other = currentQuestion.answers.get(i);
							if (i != position - 1 && other.selected) {
								other.selected = false;
								break;
							}
						}
					// Auto-advance needs the preference on, a question after this one, and a mode
					// other than 3; restarting means only the latest tap's delay counts.
					if (countAnswered() == currentQuestion.correctCount && PreferencesManager.getInstance(testInstance).isAutoAdvance() &&
								questionIndex < totalQuestions - 1 &&
								mode != 3) {
						tickTimer.cancel();
						tickTimer.start();
					}
				}
				answerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The score menu asks first; yes goes straight to results without canContinue.
	 */
	private void confirmScore() {
		AppUtils.showAlertWithButtons(
				this, 
				getString(R.string.warning),
				getString(R.string.score_confirmation), 
				getString(R.string.no), 
				getString(R.string.yes), 
				null,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showResults();
					}
				});
	}

//	Verifica que la pregunta tenga marcadas tantas respuestas como respuestas correctas tiene.
	private boolean canContinue() {
		// Exactly correctCount answers are required, except that in exam mode a flagged question
		// may be left with any number. The warning picks its number word from R.array.numbers at
		// index correctCount.
		int c = countAnswered();
		if (!( c == currentQuestion.correctCount || (currentQuestion.skipped && mode == 1) )) { 
			Resources r = getResources();
			int count = currentQuestion.correctCount;
			String a[] = r.getStringArray(R.array.numbers);
			String s = r.getQuantityString(R.plurals.x_answer_to_continue, count, a[count]);
			AppUtils.showAlert(this, 
					getString(R.string.warning), 
					s,
					getString(R.string.ok));
			return false;
		}
		return true;
	}

	/**
	 * Makes the system call onCreateOptionsMenu again so the flag icon follows currentQuestion.
	 */
	private void refreshMenu() {
		invalidateOptionsMenu();
	}

//	Cuenta cuantas respuestas estan seleccionadas
	private int countAnswered() {
		int s = 0;
		for (int i = 0; i < currentQuestion.answers.size(); i++) {
			Answer a = currentQuestion.answers.get(i);
			if (a.selected)
				s++;
		}
		return s;
	}

	private int countFlagged() {
		int s = 0;
		for (int i = 0; i < questions.size(); i++) {
			Question q = questions.get(i);
			if (q.skipped)
				s++;
		}
		return s;
	}
	
	/**
	 * Sets title, clock visibility and reviewMode for the mode. Only mode 3 shows a question here,
	 * through showFlaggedQuestion; in onCreate, showQuestion follows.
	 */
	void startMode(int mode) {
		this.mode = mode;
		totalQuestions = questions.size();
		switch (this.mode) {
//			Modo examen
			case 1:
				setTitle(getString(R.string.test_mock_title));
				AppUtils.incrementTestCount();
				reviewMode = false;
				findViewById(R.id.TestTime).setVisibility(View.VISIBLE);
				restoreTime();
				updateTimeLabel();
				// On first start the countdown waits for the instructions dialog's OK, which also
				// sets testStarted; after recreation testStarted is restored and the countdown
				// resumes with the restored time.
				if (!testStarted) {
					AlertDialog d = AppUtils.createDialog(
							this, 
							getString(R.string.header_instructions),
							getString(R.string.instructions, TestConstants.maxScore, TestConstants.passScore), 
							getString(R.string.ok), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									startCountdown();
									testStarted = true;
								}
							});
					d.setCancelable(false);
					d.show();
				}
				else
					startCountdown();
				break;
//			Preguntas omitidas
			case 3:
				setTitle(getString(R.string.test_flaged_title));
				flaggedCount = countFlagged();
				// flaggedCount is recomputed before showing, as the label and buttons use it.
				showFlaggedQuestion(0);
				reviewMode = false;
				break;
//			Hacer la revision o review
			case 0:
				setTitle(getString(R.string.test_review_title));
				// Review answers are not selectable, so the press highlight is hidden.
				listQuestions.setSelector(android.R.color.transparent);
				reviewMode = true;
				findViewById(R.id.TestTime).setVisibility(View.INVISIBLE);
				break;
//			Practicar
			case 2:
			case 4:
				setTitle(getString(R.string.test_practice_title));
				reviewMode = true;
				findViewById(R.id.TestTime).setVisibility(View.INVISIBLE);
				break;
		}
		invalidateOptionsMenu();
	}
	
	/**
	 * Checks again because the selection can change during the 100 ms delay.
	 */
	void autoAdvance() {
		if (countAnswered() == currentQuestion.correctCount)
			onNavigate(2);
	}

	void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		tickTimer.cancel();
	}

	/**
	 * Counts down remainingMillis in one-second ticks, while the displayed fields are decremented
	 * by hand. Example: 10:00 ticks to seconds -1, wrapped to 59 with minutes 9.
	 */
	void startCountdown() {
		timer = new CountDownTimer(remainingMillis, 1000) {
			@Override public void onTick(long millis) {
				seconds --;
				// Wraps a negative second into the previous minute and pins the clock at 0:00 once
				// minutes go below zero.
				if (seconds < 0 || seconds > 59) {
					seconds = 60 + seconds;
					minutes --;
					if (minutes < 0) {
						seconds = minutes = 0;
					}
				}
				updateTimeLabel();
			}
			@Override public void onFinish() {
				onTimeUp();
			}
		};
		timer.start();
	}
	
	/**
	 * Counts skipped questions at indices 0 to question inclusive, which is the 1-based rank of a
	 * flagged question. Example: skipped 2, 5, 8 and question 5 gives 2.
	 */
	int countFlaggedUpTo(int question) {
		int c = 0;
		for (int i = 0; i < questions.size(); i++) {
			Question q = questions.get(i);
			if (q.skipped)
				c++;
			if (i == question)
				break;
		}
		return c;
	}

	@Override public void onEnterAnimationComplete() {
		super.onEnterAnimationComplete();

	}
	
	/**
	 * Back goes through op 0, so exit confirmation applies outside review.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onNavigate(0);
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Finds views and maps each control to an onNavigate op; it must run before startMode and
	 * showQuestion, which use these fields.
	 */
	public void bindViews() {
		timeLabel = findViewById(R.id.TestTime);
		markLabel = findViewById(R.id.lblMark);
		questionImage = findViewById(R.id.imageQuestion);
		playVideoButton = findViewById(R.id.bt_play_video);
		playVideoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNavigate(7);
			}
		});
		imageLayout = findViewById(R.id.layoutImage);
		topBannerContainer = findViewById(R.id.topBannerContainer);
		bottomBannerContainer = findViewById(R.id.bottomBannerContainer);

		infoButton = findViewById(R.id.bt_info);
		infoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onNavigate(6);
			}
		});
		
		explainButton = findViewById(R.id.bt_explain);
		explainButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onNavigate(4);
			}});
		
		prevButton = findViewById(R.id.PrevQuestion);
		prevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onNavigate(1);
			}
		});
		nextButton = findViewById(R.id.NextQuestion);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onNavigate(2);
			}
		});

//		Mostrar imagen de la pregunta ampliada
		questionImage.setOnTouchListener(new View.OnTouchListener() {

			// All touches are consumed and only ACTION_DOWN opens the zoom; on API 21 and up the
			// image is a shared element named "image".
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if (currentQuestion.imagePath != null) {
						tickTimer.cancel();
						SoundPlayer.play(R.raw.click, testInstance);
						Intent intent = new Intent(testInstance, ImageZoomActivity.class);
						intent.putExtra("Image_Zoom", currentQuestion.imagePath);
						if (Build.VERSION.SDK_INT>=21){
							ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(TestActivity.this, questionImage, "image");
							startActivity(intent, options.toBundle());
						}else{
							startActivity(intent);
						}
					}
				}
				return true;
			}
		});

		listQuestions = findViewById(R.id.listQuestions);
		listQuestions.setOnItemClickListener(this);
		
		answerAdapter = new AnswerAdapter();
		listQuestions.setAdapter(answerAdapter);
	}

/**
 * Deja el Adapter preparado para desplegar las preguntas con sus respectivas opciones dependiendo del modo en que se llama.
 */	
	private class AnswerAdapter extends BaseAdapter {
		
		/**
		 * Copies of the current question and mode taken in setQuestion; count is the number of
		 * list rows.
		 */
		private Question question;
//		Cuantas opciones mostrar
		private int count;
		private LayoutInflater inflater;
		private int mode;
		private ExplanationView explanationView;
		
		/**
		 * One ExplanationView is built here and reused for every fill-in-the-blank question.
		 */
		public AnswerAdapter() {
			inflater = (LayoutInflater)(getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			explanationView = new ExplanationView(testInstance);
		}
		
		/**
		 * count arrives as answers plus one and loses one when there are no notes. For blank
		 * questions ExplanationView gets 2 from search, 1 in review, else 0; it reads
		 * currentQuestion, the same object showQuestion passes as q.
		 */
		public void setQuestion(Question q, int count, int mode) {
			this.question = q;
			this.count = count;
			this.mode = mode;
			if (currentQuestion.hasBlanks) {
//				2: revision desde la busqueda, 1: revision, 0: respuesta
				int m = 0;
				if (reviewFromSearch)
					m = 2;
				else			
				if (this.mode == 0)
					m = 1;
				explanationView.setQuestion(currentQuestion, m);
			}
			if (q.notes == null) this.count--;
			notifyDataSetChanged();
		}

		@Override public int getCount() {
			return count;
		}

		@Override public int getViewTypeCount() {
			return 2;
		}
		
		/**
		 * Type 0 is the header, 1 everything else, shifted the same way as getView.
		 */
		@Override public int getItemViewType(int position) {
			if (question.notes == null) position++;
			if (position == 0) return 0; else return 1; 
		}

		@Override public String getItem(int position) {
			return null;
		}

		@Override public long getItemId(int position) {
			return position;
		}

		/**
		 * For blank questions every row after the first is the single ExplanationView. Otherwise
		 * the no-notes shift makes 0 the header and i the answer at index i-1.
		 */
		@Override public View getView(int position, View convertView, ViewGroup parent) {

			if (position != 0 && question.hasBlanks)
				return explanationView;
			else
			{	
				/**
				 * Si no tiene notas o datos de la pregunta se le suma 1 a la posición
				 */
				if (question.notes == null) {
					position++;
				}
				if (position == 0) {
					if (convertView == null)
						convertView = new QuestionItemView(TestActivity.this);
					((QuestionItemView)convertView).setQuestion(question, 5);
				
				} else {
//					Pintar las opciones
			
					if (convertView == null || convertView == explanationView)
						convertView = inflater.inflate(R.layout.row_answer, parent, false);
						// getItemViewType keeps header views out of this branch, so a recycled
						// view here is a row_answer layout unless it was the ExplanationView.
						LinearLayout bg = convertView.findViewById(R.id.backCell);
						TextView txtTitle = convertView.findViewById(R.id.LST_TITLE_QUESTION);
						ImageView icon = convertView.findViewById(R.id.LST_ICON_CORRECT);
						ImageView image = convertView.findViewById(R.id.ImageCenter);
						ImageView letters = convertView.findViewById(R.id.letter);

					txtTitle.setTypeface(Typeface.DEFAULT);
					Answer a = question.answers.get(position - 1);
					letters.setVisibility(View.VISIBLE);
					// The check indicator and the selected background appear only outside review.
					if (mode != 0) {
						letters.setVisibility(View.VISIBLE);
						if (a.selected)
							letters.setBackgroundResource(R.drawable.r_check_on);
						else
							letters.setBackgroundResource(R.drawable.r_check_off);
					}else{
						letters.setVisibility(View.GONE);
					}
					if (a.selected && mode != 0) {
						bg.setBackgroundResource(R.drawable.bluegradient);
					} else {
						bg.setBackgroundResource(R.drawable.defaultgradient);
					}
//					Un texto que empieza con '@' indica una imagen
					String text = a.text;
					// Text starting with '@' names a database image; the rest after '@' is passed
					// to loadDbImage.
					if (text.charAt(0) != '@') {
						txtTitle.setVisibility(View.VISIBLE);
						txtTitle.setText(text);
						image.setVisibility(View.GONE);
					} else {
						image.setVisibility(View.VISIBLE);
						txtTitle.setVisibility(View.GONE);
						image.setImageBitmap(QuizDatabase.loadDbImage(text.substring(1)));
					}

//					Cambio de icono en el modo de revision
					if (mode == 0) {
						// In review every correct answer turns green whether picked or not; only a
						// wrong pick turns red.
						if (a.correct) {
							icon.setVisibility(View.VISIBLE);
							icon.setImageResource(R.drawable.right);
							bg.setBackgroundResource(R.drawable.greengradient);
						} else if (a.selected) {
							icon.setVisibility(View.VISIBLE);
							icon.setImageResource(R.drawable.bad);
							bg.setBackgroundResource(R.drawable.redgradient);
						} else {
							icon.setVisibility(View.GONE);
						}
					} else {
						icon.setVisibility(View.GONE);
					}
				}
				
			}
			
			return convertView;
		}
	}

	/**
	 * Always reports the item handled, even for unmatched ids.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.mnu_opc_score:
				SoundPlayer.play(R.raw.click, this);
				tickTimer.cancel();
				confirmScore();
				break;
			case R.id.mnu_opc_flag:
				onNavigate(3);
				break;
		}
		return true;
	}
	
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_test, menu);
		// The flag item exists only in exam mode, the score item only in practice modes 2 and 4;
		// false is returned when nothing remains, so no menu shows.
		if (mode == 1) {
			if (currentQuestion != null)
			menu.findItem(R.id.mnu_opc_flag).setIcon(currentQuestion.skipped ? 
							R.drawable.flag_on :
							R.drawable.flag_off);
		} else {
			menu.removeItem(R.id.mnu_opc_flag);
		}
		if (mode == 1 || mode == 0 || mode == 3) menu.removeItem(R.id.mnu_opc_score);
		return menu.hasVisibleItems();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Stops both timers so neither fires against a destroyed activity.
		stopTimer();
	}

	@Override protected void onPause() {
		super.onPause();
	}

	@Override protected void onResume() {
		super.onResume();
	}
	
	@Override protected void onStart() {
		super.onStart();
	}
	
	@Override protected void onStop() {
		super.onStop();
	}

//	Salvar estado de la actividad
	@Override public void onSaveInstanceState(Bundle outState) {
		// Clock fields are saved only once the exam has started, with the timestamp restoreTime
		// uses to subtract time spent away; the list is stored as parcelables.
		outState.putInt("Mode", mode);
		outState.putInt("Question", questionIndex);
		outState.putBoolean("ReviewFromSearch", reviewFromSearch);
		outState.putParcelableArrayList("List_Questions", questions);
		if (testStarted) {
			outState.putInt("m_iMinutes", minutes);
			outState.putInt("m_iSeconds", seconds);
			outState.putLong("savedTime", System.currentTimeMillis());
		}
		outState.putBoolean("m_bTestStarted", testStarted);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		testInstance = this;
		
		if (savedInstanceState != null) {
			mode = savedInstanceState.getInt("Mode");
			questionIndex = savedInstanceState.getInt("Question");
			reviewFromSearch = savedInstanceState.getBoolean("ReviewFromSearch");
			// The restored list is also written back to AppUtils.selectedQuestions so both
			// references stay the same object.
			questions = AppUtils.selectedQuestions = savedInstanceState.getParcelableArrayList("List_Questions");
			testStarted = savedInstanceState.getBoolean("m_bTestStarted");
		} else {
			// A fresh launch reads mode, start index and review flag from the extras and takes the
			// list from the static AppUtils.selectedQuestions.
			mode = getIntent().getExtras().getInt("Mode");
			questionIndex = getIntent().getExtras().getInt("Question");
			reviewFromSearch = getIntent().getExtras().getBoolean("ReviewFromSearch");
			questions = AppUtils.selectedQuestions;
		}
		bindViews();
		startMode(mode);
		// Runs even outside exam mode, where the label is hidden.
		updateTimeLabel();
		showQuestion(questionIndex);

		// Preloads the interstitial that onNavigate shows later.
		AdsHelper.loadInterstitial(this,getString(R.string.anuncio_admob),getString(R.string.app_amazon_interstitial_uuid),getString(R.string.app_huawei_interstitial_uuid),null,true);
	}
}
