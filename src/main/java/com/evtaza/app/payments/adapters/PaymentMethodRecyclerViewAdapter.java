/*
 * Shows a list of PaymentMethod entries as radio-button rows and reports a tapped row to a
 * listener. The list given to the constructor is changed in place by appendList, select and
 * remove. None of these notifies the RecyclerView, so the caller must refresh it after a change. A
 * row whose methodType is "credits" is drawn differently from card rows.
 */
package com.evtaza.app.payments.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.payments.model.PaymentMethod;

import java.util.Iterator;
import java.util.List;

/**
 * Rows of saved cards (last digits and expiry) and the credits entry; the selected one is marked.
 */
public class PaymentMethodRecyclerViewAdapter extends RecyclerView.Adapter<PaymentMethodRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list itself is stored, so changes made here show up in it and changes made
     * there show up here.
     */
    private final List<PaymentMethod> mValues;
    /**
     * May be null; taps are then ignored.
     */
    private final OnPaymentMehtodAdapterListner mListener;

    public PaymentMethodRecyclerViewAdapter(List<PaymentMethod> items, OnPaymentMehtodAdapterListner listener) {
        mValues = items;
        mListener = listener;
    }

    public void appendList(List<PaymentMethod> list) {
        mValues.addAll(list);
    }

    /**
     * Marks the method with this id as the only selected one.
     */
    public void select(String id) {
        // Every entry is rewritten, so any earlier selection is cleared. An id that matches
        // nothing leaves no entry selected.
        for (PaymentMethod method : mValues) {
            method.setSelected(method.getId().equals(id));
        }
    }

    public void remove(String id) {
        // The iterator's own remove is used because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException. Every entry with this id is dropped, not
        // only the first.
        Iterator<PaymentMethod> iterator = mValues.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId().equals(id)) {
                iterator.remove();
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_method_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PaymentMethod method = mValues.get(position);
        holder.selected.setChecked(method.isSelected());
        // Case is ignored, so "Credits" also takes this branch; for this entry cardNumber holds
        // the text to show.
        if ("credits".equalsIgnoreCase(method.getMethodType())) {
            holder.number.setText(method.getCardNumber());
            // Cleared because a recycled holder may still show a card's expiry.
            holder.expiry.setText("");
        } else {
            // For example, type "card" and digits "1234" give "card ****1234".
            holder.number.setText(method.getMethodType() + " ****" + method.getCardNumber());
            holder.expiry.setText(method.getCardExpMonth() + "/" + method.getCardExpYear());
        }
        // A new listener is set on each bind, so a tap reports the method now at this position,
        // not one the holder showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onViewMethod(method);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public interface OnPaymentMehtodAdapterListner {
        void onViewMethod(PaymentMethod method);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton selected;
        final TextView number;
        final TextView expiry;

        ViewHolder(View view) {
            super(view);
            selected = view.findViewById(R.id.method_selected);
            number = view.findViewById(R.id.method_number);
            expiry = view.findViewById(R.id.method_expiry);
        }
    }
}
