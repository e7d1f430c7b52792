/*
 * Shows a list of choices in a dialog with a search field that narrows the list as the user types.
 * newInstance stores the item list in the fragment arguments, and onCreateDialog inflates the
 * layout and calls setupViews, which reads that list back and builds an ArrayAdapter on it.
 * Tapping a row passes the item and its position to the registered ItemSelectedListener and then
 * dismisses the dialog. The listener is saved with the instance state and restored when the dialog
 * is recreated, and the dialog also dismisses itself whenever the fragment pauses.
 */
package com.melrebex.ui.metadata.fields;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.melrebex.ui.metadata.AppResources;

import java.io.Serializable;
import java.util.List;

/**
 * A dialog that shows a searchable list of items.
 */
public class SearchableListDialog extends DialogFragment  implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {


  public static final String ITEMS_KEY = "items";

  /**
   * An interface for item selection in the list.
   */
  public interface ItemSelectedListener<T> extends Serializable {
    /**
     * Receives the chosen item and its position in the list as currently shown, which may be
     * filtered.
     */
    void onItemClicked(T item, int position);
  }

  public String title;
  public ItemSelectedListener itemListener;
  public SearchView searchView;
  public ListView listView;
  public ArrayAdapter adapter;
  public String hint;

  public interface QueryListener {
    void onQueryChanged(String query);
  }

  public QueryListener queryListener;
  public DialogInterface.OnClickListener positiveListener;

  /**
   * Create the dialog with an items list.
   * @return The built dialog.
   */
  public static SearchableListDialog newInstance(List items) {
    SearchableListDialog dialog = new SearchableListDialog();

    Bundle bundle = new Bundle();
    // The list must be Serializable, since it is cast to that type here.
    bundle.putSerializable(ITEMS_KEY, (Serializable) items);

    dialog.setArguments(bundle);
    return  dialog;
  }

  /**
   * Setup the views in the dialog.
   * @param view The parent view of the spinner widget.
   */
  public final void setupViews(View view) {
    SearchManager searchManager =
            (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
    searchView = view.findViewById(AppResources.Ids.search_view);
    searchView.setSearchableInfo(searchManager
            .getSearchableInfo(getActivity().getComponentName()));
    // Keeps the search field expanded rather than collapsed to an icon; focus is then cleared and
    // the keyboard hidden so the dialog opens without it.
    searchView.setIconifiedByDefault(false);
    searchView.setOnQueryTextListener(this);
    searchView.setOnCloseListener(this);
    searchView.clearFocus();
    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    List items = (List) getArguments().getSerializable(ITEMS_KEY);
    listView = view.findViewById(AppResources.Ids.items_list);
    adapter = new ArrayAdapter<Object>(getActivity(),
            android.R.layout.simple_list_item_1, items);
    listView.setAdapter(adapter);
    listView.setTextFilterEnabled(true);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // itemListener must be set before any row is tapped; the item is read from the adapter, so
        // it is the filtered row that was actually tapped.
        itemListener.onItemClicked(adapter.getItem(position), position);
        getDialog().dismiss();
      }
    });
  }

  public void setQueryListener(QueryListener queryListener) {
    this.queryListener = queryListener;
  }

  public void setItemListener(ItemSelectedListener itemListener) {
    this.itemListener = itemListener;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTitleAndListener(String title,
                                  DialogInterface.OnClickListener positiveListener) {
    this.title = title;
    this.positiveListener = positiveListener;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  @Override
  public boolean onClose() {
    // Returning false leaves the SearchView's own close handling in place.
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    if (savedInstanceState != null)
      itemListener = (ItemSelectedListener) savedInstanceState.getSerializable("item");
    View customView = inflater.inflate(AppResources.Layouts.searchable_list_dialog, null);
    setupViews(customView);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setView(customView);
    Dialog dialog = builder.create();

    //Since the searchview keyboard pops up on showing the dialog, we are adjusting it
    // like below.
    dialog.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Dismissing on pause means the dialog never outlives a pause; the spinner shows it again on
    // the next touch.
    dismiss();
  }

  @Override
  public boolean onQueryTextChange(String s) {
    // An empty query filters with null, which brings back the full list; any other text narrows
    // the adapter's items to the matches.
    if (TextUtils.isEmpty(s)) {
      ((ArrayAdapter) listView.getAdapter()).getFilter().filter(null);
    } else {
      ((ArrayAdapter) listView.getAdapter()).getFilter().filter(s);
    }
    // The query listener is optional and is told of every change after filtering has started.
    if (queryListener != null)
      queryListener.onQueryChanged(s);
    return true;
  }

  @Override
  public boolean onQueryTextSubmit(String s) {
    searchView.clearFocus();
    // Returning true marks the submit as handled, so SearchView skips its default search action.
    return true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    //Persist the item listener
    outState.putSerializable("item", itemListener);
    super.onSaveInstanceState(outState);
  }

}
