/*
 * Data-binding model for one inbox or outbox entry that also handles its clicks. A redeem click
 * swaps the main frame's fragment and picks the code view for a gift that is already redeemed. A
 * sender or recipient click opens that user's profile, and the outbox details click shows a dialog
 * filled from the entry. The stored context must be an AppCompatActivity, since the redeem handler
 * casts it to reach the fragment manager and the action bar.
 */
package com.evtaza.app.gift.viewModels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.BaseObservable;
import androidx.fragment.app.FragmentTransaction;

import com.evtaza.app.R;
import com.evtaza.app.gift.RedeemCodeGiftFragment;
import com.evtaza.app.gift.RedeemGiftFragment;
import com.evtaza.app.gift.model.GiftInbox;
import com.evtaza.app.user.ViewProfileActivity;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class GiftInboxItemViewModel extends BaseObservable {

    private GiftInbox gift;
    private Context context;
    /**
     * The "#,##0.00" pattern shows 25 as "25.00" and 1500 as "1,500.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    public GiftInboxItemViewModel(GiftInbox gift, Context context) {
        this.context = context;
        this.gift = gift;
    }

    public void setGift(GiftInbox gift) {
        notifyChange();
        this.gift = gift;
    }

    /**
     * Both branches pass the catalogue gift id and this entry's own id. The replace uses a null
     * tag, and no back-stack entry is added before commit.
     */
    public void onRedeemClick(View view) {
        FragmentTransaction fragmentTransaction = ((AppCompatActivity) this.context).getSupportFragmentManager().beginTransaction();
        ((AppCompatActivity) this.context).getSupportActionBar().setTitle(R.string.gift_for_you);
        if (this.gift.isRedeemed()) {
            fragmentTransaction.replace(R.id.main_frame, RedeemCodeGiftFragment.newInstance(gift.getGiftId(),gift.getId()),
                    null);
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.replace(R.id.main_frame, RedeemGiftFragment.newInstance( this.gift.getGiftId(),this.gift.getId()), null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Inbox entries link to the sender and outbox entries link to the recipient, both through the
     * same profile launcher.
     */
    public void onInboxClick(View view){
        toViewProfileActivity(gift.getFromUser());
    }

    public void onOutboxClick(View view){
        toViewProfileActivity(gift.getToUser());
    }

    /**
     * The profile screen receives the id as an int extra under the key "userId".
     */
    private void toViewProfileActivity(Integer userId) {
        Intent intent = new Intent(context, ViewProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The layout is inflated without a parent because setView attaches it to the dialog. The brand
     * row is filled only when the entry has a brand; otherwise it keeps the layout's own text.
     */
    public void outGiftDetails(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.gift_outbox_alert, null, false);
        TextView orderCode = (TextView) dialogView.findViewById(R.id.txt_order);
        orderCode.setText(gift.getTransactionID());
        if (gift.getBrand() != null) {
            TextView brandName = (TextView) dialogView.findViewById(R.id.txt_brandName);
            brandName.setText(gift.getBrand().getBrandName());
        }
        TextView paymentMethod = (TextView) dialogView.findViewById(R.id.payment_method);
        paymentMethod.setText(gift.getPaymentMethod());
        TextView txtName = (TextView) dialogView.findViewById(R.id.txt_name);
        txtName.setText(gift.getItemName());
        TextView txtPrice = (TextView) dialogView.findViewById(R.id.txt_price);
        txtPrice.setText("$ " + decimalFormat.format(gift.getPrice()));
        TextView txtDate = (TextView) dialogView.findViewById(R.id.txt_date);
        txtDate.setText(gift.getSentDate());
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.imageView7);
        int radius = 10;// corner radius, higher value = more rounded
        int margin = 10; // crop margin
        // fit() waits until the ImageView is measured and resizes the image to it, and the
        // rounded-corner transform then applies the radius and margin above. The placeholder shows
        // until loading ends.
        Picasso.get().load(gift.getImageUrl()).placeholder(R.drawable.progress_animation).fit().transform(new RoundedCornersTransformation(radius, margin)).centerInside().into(imageView);
        ImageView closeButton = (ImageView) dialogView.findViewById(R.id.close_btn);
        dialogBuilder.setView(dialogView);
        // show() both creates and displays the dialog, and the reference is kept final so the
        // close listener below can dismiss it.
        final AlertDialog dialog = dialogBuilder.show();
        if (dialog.getWindow() != null) {
            // A transparent window background lets the inflated layout's own background and shape
            // show in place of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * The remaining getters pass the wrapped entry's fields to the bindings unchanged.
     */
    public String getUserDetails() {
        return gift.getUserDetails();
    }

    public String getGender() {
        return gift.getGender();
    }

    public Integer getGiftId() {
        return gift.getGiftId();
    }

    public String getSentDate() {
        return gift.getSentDate();
    }

    public boolean isRedeemed() {
        return gift.isRedeemed();

    }

    public Integer getToUser() {
        return gift.getToUser();
    }

    public Integer getFromUser() {
        return gift.getFromUser();
    }

}
