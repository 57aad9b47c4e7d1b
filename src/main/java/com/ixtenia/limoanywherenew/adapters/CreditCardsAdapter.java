/*
 * Shows saved payment cards as list rows (the payment prefix plus the last four digits, the expiry
 * date, and a brand icon for full cards) and lets the user delete a card with a long press. A long
 * press records the row and opens a confirm dialog. On OK, the dialog remembers the card and
 * starts a DeleteCreditCard task with this adapter as its callback. The task's callbacks show or
 * hide the header progress bar. A successful delete removes the card from the list, refreshes the
 * rows and clears the current reservation's payment.
 */
package com.ixtenia.limoanywherenew.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.entities.CreditCard;
import com.ixtenia.limoanywherenew.entities.FullCreditCard;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.logic.DeleteCreditCard;

import java.util.List;

public class CreditCardsAdapter extends BaseAdapter implements AdapterView.OnItemLongClickListener, CustomAsyncTaskAssistant{

	private Context context;
	/**
	 * Held by reference, not copied, so the delete in onPostExecute also shrinks the caller's
	 * list.
	 */
	private List<CreditCard> listCards;
	/**
	 * Position of the last long-pressed row, whose card the delete dialog asks about.
	 */
	private int selectedRow;
	/**
	 * The card whose delete was confirmed; onPostExecute removes it.
	 */
	private CreditCard deletedCard;

	public CreditCardsAdapter(Context context, List<CreditCard> listCards) {
		this.context = context;
		this.listCards = listCards;
	}

	@Override
	public int getCount() {
		return listCards.size();
	}

	@Override
	public Object getItem(int position) {
		return listCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so after a delete every later row's id shifts down by one.
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled, so every field below is set again on each bind.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_card_list, null);
			holder = new ViewHolder();
			holder.icCardIcon = (ImageView) convertView.findViewById(R.id.iccl_card_icon);
			holder.tvCardNumber = (TextView) convertView.findViewById(R.id.iccl_card_number);
			holder.tvCardExpDate = (TextView) convertView.findViewById(R.id.iccl_card_exp_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CreditCard cc = listCards.get(position);

		holder.tvCardNumber.setText(context.getString(R.string.payment_card_prefix) + cc.getLastFourNumbers());
		holder.tvCardExpDate.setText(cc.getExpDate());
		
		// The icon's visibility is set on every path because a recycled row may still show the
		// previous card's icon.
		if(cc instanceof FullCreditCard) {
			FullCreditCard.CardType cardType = ((FullCreditCard) cc).getCardType();
			// Android resource ids are positive, so -1 left by an unmatched card type hides the
			// icon at the check below.
			int res = -1;
			switch (cardType) {
			case AMERICAN_EXPRESS:
				res = R.drawable.ic_card_american_express;
				break;
			case DISCOVER:
				res = R.drawable.ic_card_discover;
				break;
			case MASTER_CARD:
				res = R.drawable.ic_card_master;
				break;
			case VISA:
				res = R.drawable.ic_card_visa;
				break;
			case VISA_ELECTRON:
				res = R.drawable.ic_card_visa_electron;
				break;
			default:
				break;
			}
			if(res > 0) {
				holder.icCardIcon.setImageResource(res);
				holder.icCardIcon.setVisibility(View.VISIBLE);
			}
			else holder.icCardIcon.setVisibility(View.GONE);
		} else holder.icCardIcon.setVisibility(View.GONE);

		return convertView;

	}

	static class ViewHolder {
		ImageView icCardIcon;
		TextView tvCardNumber;
		TextView tvCardExpDate;
	}

	/**
	 * Returning true consumes the long press, so no ordinary item click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int posistion, long id) {

		selectedRow = posistion;
		showDeleteDialog();

		return true;
	}

	private void showDeleteDialog() {

		// The card is captured now, so the OK handler acts on this card even if another row is
		// long-pressed before it is tapped.
		final CreditCard creditCard = listCards.get(selectedRow);
		AlertDialog dialog = new AlertDialog.Builder(context,android.app.AlertDialog.THEME_HOLO_LIGHT) 
		.setTitle(context.getString(R.string.payment_card_prefix) + creditCard.getLastFourNumbers())
		.setMessage(R.string.card_delete_alert_dialog_msg)
		.setPositiveButton(R.string.alert_dialog_ok ,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				deletedCard = creditCard;
				// The task calls back into this adapter, which receives onPreExecute,
				// onPostExecute or onCancelled.
				new DeleteCreditCard(CreditCardsAdapter.this, creditCard.getCardId()).execute();
			}
		})
		.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).create();
		dialog.show();
	}

	//	 ------------------------------------------------------------
	//	 CustomAsyncTaskAssistant methods
	//	 ------------------------------------------------------------ 

	@Override
	public void onPreExecute(CustomAsyncTask cat) {
		// The progress bar is only touched when the context implements IxteniaHeaderActions;
		// header is reached statically.
		if(context instanceof IxteniaHeaderActions) {
			IxteniaHeaderActions.header.showProgressBar(true);
		}
	}

	@Override
	public void onProgressUpdate(CustomAsyncTask cat) {

	}

	@Override
	public void onPostExecute(CustomAsyncTask cat) {

		// The progress bar is hidden before the result is checked, so it goes away whether or not
		// the delete succeeded.
		if(context instanceof IxteniaHeaderActions) {
			IxteniaHeaderActions.header.showProgressBar(false);
		}

		// Only a successful DeleteCreditCard changes the list; on failure the card and the
		// reservation stay as they were.
		if(cat instanceof DeleteCreditCard) {
			if(((DeleteCreditCard)cat).isSuccess()) {
				// remove(Object) drops the first element equal to the stored card, and
				// notifyDataSetChanged redraws the rows.
				listCards.remove(deletedCard);
				notifyDataSetChanged();
				// The reservation's payment is cleared only when it exists, so a card that was
				// just deleted is not left selected.
				if(context instanceof ReservationActivity && ((ReservationActivity) context).getReservation() != null) {
					((ReservationActivity) context).getReservation().setPayment(null);
				}
			}
		}
	}

	@Override
	public void onCancelled(CustomAsyncTask cat) {
		if(context instanceof IxteniaHeaderActions) {
			IxteniaHeaderActions.header.showProgressBar(false);
		}
	}
}
