/*
 * Builds short choice lists and shows them in single-choice AlertDialogs that report the tapped
 * text through ItemSelectListener. Both dialogs are non-cancelable, so they close only when a row
 * or Cancel is tapped. A row tap calls the listener before dismissing, while Cancel only dismisses
 * and does not notify it.
 */
package com.alnoro.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.alnoro.R;

import java.util.ArrayList;

public class ChoiceDialogs {
    /**
     * Tag 1 yields yes then no, and any other tag yields pre-meal then post-meal; this order is
     * the index the dialog maps back to text.
     */
    public static ArrayList<String> getChoices(Context context,int tag){
        if(tag==1){
            ArrayList<String> dropDownChoices = new ArrayList<>();
            dropDownChoices.add(context.getResources().getString(R.string.yes));
            dropDownChoices.add(context.getResources().getString(R.string.no));
            return dropDownChoices;
        }else{
            ArrayList<String> dropDownChoices = new ArrayList<>();
            dropDownChoices.add(context.getResources().getString(R.string.pre_meal));
            dropDownChoices.add(context.getResources().getString(R.string.post_meal));
            return dropDownChoices;
        }
    }

   public static void showOptionDialog(Context context, int tag, ItemSelectListener listener){
        // Held final so the click handler can turn the tapped index back into the text from this
        // same list.
        final ArrayList<String> choices = getChoices(context,tag);
        final ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(context, R.layout.simple_spinner_item, choices);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(context.getResources().getString(R.string.select_indicator))
                .setCancelable(false)
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // A null listener still lets a row dismiss the dialog, and the size check
                        // keeps an out-of-range index from reaching get.
                        if (listener != null && choices.size() > which) {
                            listener.onItemSelected(choices.get(which));
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .show();
    }

    /**
     * Unlike showOptionDialog, the caller supplies the rows, and the title is fixed English text
     * rather than a string resource.
     */
    public static void showListDialog(Context context, final ArrayList<String> items, ItemSelectListener listener){
        final ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(context, R.layout.simple_spinner_item, items);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Select Location Type")
                .setCancelable(false)
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // items is the same list the adapter was built from, so the index maps to
                        // the row that was shown.
                        if (listener != null && items.size() > which) {
                            listener.onItemSelected(items.get(which));
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .show();
    }

    /**
     * Receives the displayed string rather than its position.
     */
    public interface ItemSelectListener{
        void onItemSelected(String item);
    }
}
