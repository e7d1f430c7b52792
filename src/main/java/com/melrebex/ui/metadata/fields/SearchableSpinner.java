/*
 * Replaces the Spinner's own drop-down with the searchable dialog. A finger lift copies the real
 * adapter's items into the list shared with the dialog and shows it, and a pick in the dialog
 * comes back through onItemClicked. With a hint set, a one-row hint adapter is shown and no
 * selection is reported until the first pick; after that, the real adapter kept in originalAdapter
 * is swapped in.
 */
package com.melrebex.ui.metadata.fields;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.melrebex.ui.metadata.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * An alternative to Spinner that lets the user pick an item
 * from a searchable list shown in a dialog.
 */
public class SearchableSpinner extends Spinner implements View.OnTouchListener,
        SearchableListDialog.ItemSelectedListener<Object> {

  public static final int NO_POSITION = -1;

  public SearchableListDialog dialog;
  public List items;
  public ArrayAdapter originalAdapter;

  public Context context;
  public String hint;
  public boolean hasSelection;
  /**
   * One-shot flag that lets setAdapter pass the next adapter through without recording it as the
   * real one.
   */
  public boolean skipNextSetAdapter;

  public SearchableSpinner(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;

    // Only this constructor reads the hintText attribute, so the other two leave hint null and
    // never show a hint.
    TypedArray attributes = context.obtainStyledAttributes(attrs,
            AppResources.Styleable.SearchableSpinner);

    int indexCount = attributes.getIndexCount();

    int index = -1;
    for (int i = 0; i < indexCount; i++) {
      index = attributes.getIndex(i);
      if (index == AppResources.Styleable.SearchableSpinner_hintText) {
        hint = attributes.getString(index);
      }
    }

    attributes.recycle();

    init();
  }

  public SearchableSpinner(Context context)
  {
    super(context);
    this.context = context;
    init();
  }

  public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }

  /**
   * Initialize the spinner widget.
   */
  public final void init()
  {
    items = new ArrayList();
    // This same list object is cleared and refilled by onTouch before each show.
    dialog = SearchableListDialog.newInstance(items);
    dialog.setItemListener(this);
    setOnTouchListener(this);
    originalAdapter = (ArrayAdapter) getAdapter();

    if (!TextUtils.isEmpty(hint)) {
      ArrayAdapter hintAdapter = new ArrayAdapter(context,
              android.R.layout.simple_list_item_1, new String[]{hint});
      skipNextSetAdapter = true;
      setAdapter(hintAdapter);
    }
  }

  /**
   * Gets the immediate containing Activity for the current Context object.
   */
  public final Activity findActivity(Context cont) {
    if (cont == null) {
      return null;
    } else if (cont instanceof Activity) {
      return (Activity) cont;
    } else if (cont instanceof ContextWrapper) {
      // Unwraps nested context wrappers until an Activity is found, and returns null if the chain
      // ends without one.
      return findActivity(((ContextWrapper) cont).getBaseContext());
    }
    return null;
  }

  public void setQueryListener(SearchableListDialog.QueryListener listener) {
    dialog.setQueryListener(listener);
  }

  public void setTitle(String title) {
    dialog.setTitle(title);
  }

  public void setTitleAndListener(String title, DialogInterface.OnClickListener listener) {
    dialog.setTitleAndListener(title, listener);
  }

  public void setHint(String hint) {
    dialog.setHint(hint);
  }

  @Override
  public Object getSelectedItem() {
    // While the hint is showing and nothing has been picked, the hint text is not reported as the
    // selection, and the position below is NO_POSITION (-1).
    if (!TextUtils.isEmpty(hint) && !hasSelection)
      return null;
    else
      return super.getSelectedItem();
  }

  @Override
  public int getSelectedItemPosition() {
    if (!TextUtils.isEmpty(hint) && !hasSelection)
      return NO_POSITION;
    else
      return super.getSelectedItemPosition();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    final long SPINNER_TIMEOUT = 100;
    // Redirects the Spinner's own click into onTouch as a synthetic ACTION_UP whose event time is
    // 100 ms after its down time, which opens the search dialog.
    MotionEvent dummyEvent = MotionEvent.obtain(
            SystemClock.uptimeMillis(), SystemClock.uptimeMillis()
                    + SPINNER_TIMEOUT, MotionEvent.ACTION_UP, 0, 0, 0);
    onTouch(getRootView(), dummyEvent);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // A touch while the dialog is attached is swallowed so the dialog is not shown twice; every
    // touch returns true, so the base popup never opens from a touch.
    if (dialog.isAdded()) {
      return true;
    } else {
      if (event.getAction() == MotionEvent.ACTION_UP && originalAdapter != null) {
        items.clear();
        for (int i = 0; i < originalAdapter.getCount(); i++) {
          items.add(originalAdapter.getItem(i));
        }

        // The spinner's context must lead to an Activity, because findActivity's result is used
        // directly.
        dialog.show(findActivity(context).getFragmentManager(), "TAG");
        // The show is committed at once, so isAdded() holds for the next touch.
        findActivity(context).getFragmentManager().executePendingTransactions();
      }
    }
    return true;
  }

  @Override
  public void onItemClicked(Object item, int position) {
    // indexOf finds the first equal item, so when items are duplicated the earliest one is
    // selected.
    setSelection(items.indexOf(item));
    if (!hasSelection) {
      // hasSelection is set before setAdapter so that the override installs the real adapter
      // instead of the hint one; the selection is then applied again on that new adapter.
      hasSelection = true;
      setAdapter(originalAdapter);
      setSelection(items.indexOf(item));
    }
  }

  @Override
  public void setAdapter(SpinnerAdapter adapter) {
    // Normally the incoming adapter becomes originalAdapter and must be an ArrayAdapter; while the
    // hint shows and nothing is picked, a one-row hint adapter is displayed in its place. The skip
    // flag passes one adapter straight through and then resets.
    if (!skipNextSetAdapter) {
      originalAdapter = (ArrayAdapter) adapter;
      if (!TextUtils.isEmpty(hint) && !hasSelection)
        adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, new String[]{hint});
    } else {
      skipNextSetAdapter = false;
    }
    super.setAdapter(adapter);
  }
}
