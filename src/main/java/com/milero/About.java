/*
 * Presents a contact screen whose flipper switches between an info page and a request form, with
 * call and web-link shortcuts. Tapping the info row flips forward to the form, and the back button
 * flips back. Each phone text view asks for confirmation and then dials its own text. Submit
 * starts ThreadPreLoader4, which shows mDialog2 and runs SendMail off the UI thread. SendMail
 * validates the form, sends it as a GET request, keeps the trimmed reply in response and posts a
 * code to handler, whose handleMessage shows the matching dialog. The lifecycle methods lock
 * portrait while the screen is visible and dismiss mDialog2 on start and pause.
 */
package com.milero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class About extends Activity {

	EditText FullName;
	EditText Email;
	EditText Phoneno;
	EditText Comment;
	Button back;
	TextView webLink;
	/**
	 * Created in onCreate on the main thread, so the codes SendMail posts from the worker thread
	 * are handled there, where dialogs can be shown.
	 */
	private Handler handler;
	/**
	 * Created and shown by ThreadPreLoader4.onPreExecute; SendMail, onPostExecute, onPause and
	 * onStart dismiss it, so SendMail expects it to exist already.
	 */
	private ProgressDialog mDialog2;
	Button submit;
	/**
	 * Written by SendMail before it posts code 2, and read by handleMessage only for that code;
	 * the failure path sets it to the empty string so the comparison there has a value.
	 */
	String response;
	ViewFlipper flipper;
	TableRow inforow;
	Context context;

	private RestClient client;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		context = getApplicationContext();
		webLink = (TextView) findViewById(R.id.weblinkabt);
		webLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the tab host with extras webview 2 and tabselected 4; the weblink4
				// listener sends the same pair.
				Intent i = new Intent(About.this, taabhost.class);
				i.putExtra("webview", 2);
				i.putExtra("tabselected", 4);
				startActivity(i);
			}
		});

		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		FullName = (EditText) findViewById(R.id.fullname);
		Phoneno = (EditText) findViewById(R.id.phoneno);
		Comment = (EditText) findViewById(R.id.comments);
		Email = (EditText) findViewById(R.id.email);

		// text views
		final TextView phone_call = (TextView) findViewById(R.id.phone);

		phone_call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder b = new AlertDialog.Builder(About.this);

				b.setIcon(android.R.drawable.ic_dialog_alert);
				b.setTitle("iGold");
				b.setMessage("Do you want to make the call?");
				b.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Builds a tel: URI from whatever text the phone view shows, so
								// that text must be a dialable number; ACTION_CALL places the call
								// directly.
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri.parse("tel:"
												+ phone_call.getText()));
								startActivity(intent);
							}

						});

				// A null listener just closes the dialog without calling.
				b.setNegativeButton(android.R.string.no, null);
				b.show();

			}
		});

		flipper = (MyViewFlipper) findViewById(R.id.aboutflip);
		back = (Button) findViewById(R.id.flipback);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new OnClickListener() {
			public void onClick(View arg) {
				try {
					// A new task is needed on every click because an AsyncTask instance can be
					// executed only once.
					final ThreadPreLoader4 task = new ThreadPreLoader4();
					task.execute();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		});

		final TextView phone_call2 = (TextView) findViewById(R.id.phoneabt);

		phone_call2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder b = new AlertDialog.Builder(About.this);

				b.setIcon(android.R.drawable.ic_dialog_alert);
				b.setTitle("iGold");
				b.setMessage("Do you want to make the call?");
				b.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Same flow as the first phone view, but dials the text of the
								// phoneabt view.
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri.parse("tel:"
												+ phone_call2.getText()));
								startActivity(intent);
							}

						});

				b.setNegativeButton(android.R.string.no, null);
				b.show();

			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flipper.showPrevious();

			}
		});

		inforow = (TableRow) findViewById(R.id.RequestInfoRow);
		inforow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// showNext moves from the info page to the request form; the back button's
				// showPrevious returns to it.
				flipper.showNext();

			}
		});

		TextView txtweblink = (TextView) findViewById(R.id.weblink4);
		txtweblink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(About.this, taabhost.class);
				i.putExtra("webview", 2);
				i.putExtra("tabselected", 4);
				startActivity(i);

			}
		});

		// 2: mail result, 3: invalid email address, 4: empty name
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2) {

					AlertDialog.Builder dialog = new AlertDialog.Builder(
							About.this);
					dialog.setTitle("Message");

					// Only the trimmed reply "1" counts as success.
					if (response.equals("1")) {
						dialog.setMessage("Mail Sent Successfully");
					} else {
						dialog.setMessage("Network Error, Please try again");
					}

					dialog.setNegativeButton("OK", null);
					dialog.show();
				}

				else if (msg.what == 3) {

					AlertDialog.Builder dialog = new AlertDialog.Builder(
							About.this);
					dialog.setTitle("Invalid Address");
					dialog.setMessage("Please Enter a valid email address");
					dialog.setNegativeButton("OK", null).show();
					// The red hint marks the field, and it shows only while the field is empty.
					Email.setHintTextColor(Color.RED);
				}

				else if (msg.what == 4) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							About.this);
					dialog.setTitle("Empty Field !");
					dialog.setMessage("Please Enter Your Full Name");
					dialog.setNegativeButton("OK", null);
					dialog.show();
					FullName.setHintTextColor(Color.RED);
				}
			}

		};
	}

	@Override
	public void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (Exception exp) {
		}
	}

	@Override
	protected void onRestart() {

		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Closes a progress dialog still open from a send that was interrupted when the activity
		// left the screen.
		if (mDialog2 != null) {
			try {
				if (mDialog2.isShowing()) {
					mDialog2.dismiss();
				}
			} catch (Exception exp) {
				Log.d("Main pause", exp.getMessage());
			}
		}

		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mDialog2 != null) {
			try {
				if (mDialog2.isShowing()) {
					mDialog2.dismiss();
				}
			} catch (Exception exp) {
				Log.d("Main pause", exp.getMessage());
			}
		}

		// Releases the portrait lock while paused; onResume and onStart set it again.
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class ThreadPreLoader4 extends AsyncTask<Object, String, Void> {

		private Activity mActivity;

		/**
		 * Default Constructor
		 */
		public ThreadPreLoader4() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog2 = new ProgressDialog(About.this);
			mDialog2.setMessage("Sending Mail...");
			mDialog2.show();
		}

		/**
		 * Takes no result, so it is not the AsyncTask callback; it runs only when doInBackground
		 * calls it, on the worker thread, and posts code 1, for which handleMessage has no branch.
		 */
		protected void onPostExecute() {
			// closing progressbar
			mDialog2.dismiss();

			Message mesg = Message.obtain();
			mesg.what = 1;
			System.out.println("THE VALUE OF WHAT IS " + mesg.what);
			handler.sendMessage(mesg);
		}

		protected void onProgressUpdate(String txt) {
			// Updating progressbar message
			mDialog2.setMessage(txt);
		}

		@Override
		protected Void doInBackground(Object... params) {
			// doTask returns true after every SendMail, so onPostExecute follows each send.
			if (doTask()) {
				onPostExecute();
			}

			return null;
		}

		private boolean doTask() {
			SendMail();
			return true;
		}
	}

	/**
	 * Runs on the worker thread. It checks the name before the email, so an empty name reports
	 * code 4 even when the email is also invalid.
	 */
	public void SendMail() {
		String FullName2 = FullName.getText().toString();
		String Email2 = Email.getText().toString();

		Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher emailMatcher = emailPattern.matcher(Email2);
		boolean match2 = emailMatcher.matches();
		String address = Comment.getText().toString();
		String phonenum = Phoneno.getText().toString();

		// Any non-empty name passes, including one made only of spaces.
		if (FullName2.length() >= 1) {

			if (match2 == true) {

				client = new RestClient(
						"https://mail.example/sites/Igold/email.php?");
				// The Comment field's text is sent as mallingaddress, and the email field as
				// email_to.
				client.AddParam("mallingaddress", address);
				client.AddParam("phonenumber", phonenum);
				client.AddParam("name", FullName2);
				client.AddParam("email_to", Email2);
				try {
					client.Execute(RequestMethod.GET);
					mDialog2.dismiss();

					// Trimming lets a reply padded with spaces or a newline still equal "1" in
					// handleMessage.
					response = client.getResponse().trim();

					Message mesg2 = Message.obtain();
					mesg2.what = 2;
					handler.sendMessage(mesg2);

					System.out.println("RESPONSE IS : "
							+ client.getResponse().trim());

				} catch (Exception e) {
					e.printStackTrace();
					// no reply: the handler reports a network error
					mDialog2.dismiss();
					response = "";
					// Sent after response is reset, so handleMessage takes the same branch as for
					// any reply other than "1".
					handler.sendEmptyMessage(2);
				}
			} else {
				System.out.println("IN second else");
				mDialog2.dismiss();

				Message mesg3 = Message.obtain();
				mesg3.what = 3;
				handler.sendMessage(mesg3);
			}
		} else {
			System.out.println("IN first else");
			mDialog2.dismiss();

			Message mesg4 = Message.obtain();
			mesg4.what = 4;
			handler.sendMessage(mesg4);
		}

	}

	@Override
	protected void onResume() {

		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onResume();
	}
}
