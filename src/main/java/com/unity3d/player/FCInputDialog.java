/*
 * Bottom-anchored, title-less dialog that shows one text field and a confirm button, and forwards
 * the typed text through Utils.reportSoftInputStr. The constructor builds the views in
 * createSoftInputView and then configures them in initView, so both view fields exist before
 * initView runs. Every edit is sent as a non-final update from afterTextChanged. The confirm
 * button, an editor action, back and cancel all go through report, which clears the selection and
 * sends the value with its second flag true plus canceled and done flags. setValue lets callers
 * replace the text from outside.
 */
package com.unity3d.player;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class FCInputDialog extends Dialog
  implements DialogInterface.OnCancelListener, TextWatcher, View.OnClickListener
{
  /**
   * Both views are created in createSoftInputView and stay null until then, which is why getValue
   * and setValue check editText.
   */
  private Button button = null;
  private Context context = null;
  private EditText editText = null;

  public FCInputDialog(Context context, String text, String hint, String buttonText, int inputType, int imeOptions, boolean password, boolean multiLine, boolean extraFlag)
  {
    super(context);
    this.context = context;
    // Window setup comes before setContentView because requestFeature only takes effect before
    // content is added.
    getWindow().setGravity(Gravity.BOTTOM);
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setContentView(createSoftInputView());
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    // initView relies on the button and editText that createSoftInputView has just assigned.
    initView(text, hint, buttonText, inputType, imeOptions, password, multiLine, extraFlag);
    this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public final void onFocusChange(View view, boolean hasFocus)
      {
        // Keeps the soft keyboard visible once the field gains focus.
        if (hasFocus)
          FCInputDialog.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      }
    });
    this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
      {
        // Any editor action, such as Done or Go on the keyboard, reports the trimmed text as done
        // and not canceled; returning false lets the default IME handling also run.
        FCInputDialog.this.report(FCInputDialog.this.getValue(), false, true);
        return false;
      }
    });
    setOnCancelListener(this);
  }

  private String getValue()
  {
    // Returns the text with surrounding whitespace removed, e.g. "  abc " gives "abc", or null if
    // the field was never created.
    if (this.editText == null)
      return null;
    return this.editText.getText().toString().trim();
  }

  private void initView(String text, String hint, String buttonText, int inputType, int imeOptions, boolean password, boolean multiLine, boolean extraFlag)
  {
    this.button.setOnClickListener(this);
    // The OK label set in createSoftInputView is kept when buttonText is null or empty.
    if ((buttonText != null) && (buttonText.length() > 0))
      this.button.setText(buttonText);
    this.editText.setImeOptions(imeOptions);
    this.editText.setText(text);
    this.editText.setHint(hint);
    // Flags are OR-ed onto the caller's base type; e.g. TYPE_CLASS_TEXT with only password true
    // yields TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
    int type = inputType;
    if (password)
      type = inputType | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    if (multiLine)
      type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    if (extraFlag)
      type |= InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
    this.editText.setInputType(type);
    this.editText.addTextChangedListener(this);
    this.editText.setClickable(true);
    // Selecting all initial text means the first keystroke replaces it.
    this.editText.selectAll();
  }

  private void report(String value, boolean canceled, boolean done)
  {
    // Finds the field by the id assigned in createSoftInputView and clears its selection before
    // passing the value on with the second flag set to true.
    Selection.removeSelection(((EditText)findViewById(1057292289)).getEditableText());
    Utils.reportSoftInputStr(value, true, canceled, done);
  }

  public final void afterTextChanged(Editable editable)
  {
    // Sends every intermediate edit with all three flags false, so the receiver sees live text
    // before any final report.
    Utils.reportSoftInputStr(editable.toString(), false, false, false);
  }

  public final void beforeTextChanged(CharSequence sequence, int start, int count, int after)
  {
  }

  protected final View createSoftInputView()
  {
    RelativeLayout layout = new RelativeLayout(this.context);
    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.editText = new EditText(this.context)
    {
      public final boolean onKeyPreIme(int keyCode, KeyEvent event)
      {
        // swallow the search key
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
          return true;
        return super.onKeyPreIme(keyCode, event);
      }

      // Requests the keyboard each time the dialog window regains focus, so it reappears after
      // focus returns.
      public final void onWindowFocusChanged(boolean hasWindowFocus)
      {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus)
          ((InputMethodManager)FCInputDialog.this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
      }
    };
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    // The field fills the row but stops at the button's left edge, found through the button id set
    // further down.
    params.addRule(RelativeLayout.LEFT_OF, 1057292290);
    this.editText.setLayoutParams(params);
    this.editText.setId(1057292289);
    layout.addView(this.editText);
    this.button = new Button(this.context);
    this.button.setText(this.context.getResources().getString(android.R.string.ok));
    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    this.button.setLayoutParams(params);
    this.button.setId(1057292290);
    layout.addView(this.button);
    return layout;
  }

  /**
   * Back reports the current trimmed text with canceled set, whereas onCancel reports null.
   */
  public final void onBackPressed()
  {
    Log.e("onBackPressed", "onBackPressed");
    report(getValue(), true, true);
  }

  /**
   * Registered in the constructor; a cancel reports no value, only the canceled and done flags.
   */
  public void onCancel(DialogInterface dialog)
  {
    report(null, true, true);
  }

  public final void onClick(View view)
  {
    report(getValue(), false, true);
  }

  public final void onTextChanged(CharSequence sequence, int start, int before, int count)
  {
  }

  public void setValue(String value)
  {
    // Null values are ignored so the field keeps its content; setText fires afterTextChanged, so a
    // new value is also sent as a live update, and the cursor is then placed after it.
    if ((value != null) && (this.editText != null))
    {
      this.editText.setText(value);
      this.editText.setSelection(value.length());
    }
  }
}
