/*
 * Shows a modal list picker. The caller passes an ItemSource and an OnConfirmListener through the
 * chaining setters. createView turns the source into one label per position for a PickerView, and
 * the picker's select callback keeps selectedIndex current. On confirm, the remembered index and
 * the item the source returns for it go to the listener, and either button then dismisses the
 * dialog.
 */
package com.sylero.app.dialogs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.melmeza.library.neetpicker.PickerView;
import com.melmeza.library.neetpicker.OnPickerSelectListener;

import java.util.Arrays;

public class PickerDialog<E> extends AnimatedOverlayDialog
{
	public interface OnConfirmListener<E>
	{
		public void onConfirm(Dialog dialog, int index, E data);
	}
	public static abstract class ItemSource<E>
	{
		public abstract String labelOf(E item);
		public abstract E itemAt(int index);
		public abstract int size();
	}
	private final MainApplication application;
	private ItemSource<E> items;
	private OnConfirmListener<E> listener;
	/**
	 * Starts at 0, so confirming without touching the picker reports the first item; only the
	 * picker's select callback changes it afterwards.
	 */
	private int selectedIndex = 0;
	// Both buttons close the dialog; only the confirm button reports the selection.
	private final View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The size check keeps an out-of-range index from reaching itemAt: with 3 items, index
			// 3 reports nothing. A null source or null listener also just dismisses.
			if(R.id.send_button == v.getId() && listener != null && items != null && items.size() > selectedIndex)
			{
				E value = items.itemAt(selectedIndex);
				listener.onConfirm(PickerDialog.this, selectedIndex, value);
			}
			PickerDialog.this.dismiss();
		}
	};
	
	private String title;
	
	public PickerDialog setItems(ItemSource<E> source)
	{
		this.items = source;
		return this;
	}
	public PickerDialog setListener(OnConfirmListener<E> listener)
	{
		this.listener = listener;
		return this;
	}
	
	@Override
	protected View createView() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.dialog_selector, null);
		
		if(items != null)
		{
			PickerView pickerView = (PickerView)view.findViewById(R.id.pickerView1);
			int itemsSize = items.size();
			// Labels are filled by position, so picker position i maps straight back to itemAt(i)
			// when the selection is confirmed.
			String[] texts = new String[itemsSize];
			for(int i = 0; i < itemsSize; i++)
			{
				E value = items.itemAt(i);
				texts[i] = items.labelOf(value);
			}
			pickerView.setTexts(Arrays.asList(texts));
			pickerView.setOnPickerSelectListener(new OnPickerSelectListener() {
				@Override
				public void onPickerSelect(int position) {
					selectedIndex = position;
				}
			});
		}
		
		if(title != null)
		{
			TextView titleView = (TextView)view.findViewById(R.id.alertTitle);
			titleView.setText(title);
		}
		
		// Both buttons share clickListener, which tells them apart by view id.
		final TextView cancelButton = (TextView)view.findViewById(R.id.cancel_button);
		cancelButton.setText(application.strings.cancel);
		cancelButton.setOnClickListener(clickListener);
		
		final TextView confirmButton = (TextView)view.findViewById(R.id.send_button);
		confirmButton.setText(application.strings.confirm);
		confirmButton.setOnClickListener(clickListener);
		
		return view;
	}

	public PickerDialog(Activity context) {
		super(context);
		
		application = (MainApplication)context.getApplicationContext();
	}

}
