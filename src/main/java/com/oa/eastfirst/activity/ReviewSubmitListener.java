/*
 * Sends a reply to a comment on the personal page. It closes the input dialog, shows the
 * activity's progress dialog, rebuilds a TopNewsInfo from the comment's pageret, and submits
 * through ReviewSubmitter with the activity's ReviewResultCallback.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.api.ReviewSubmitter;
import com.oa.eastfirst.dialog.CommentDialog2;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.Pageret;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.WProgressDialog;

/**
 * Sends the reply typed in CommentDialog2 for one comment of the personal page. The article comes
 * from the comment's pageret; the sync flag is passed on as the result type.
 */
class ReviewSubmitListener implements CommentDialog2.ReplyListener {
	final PersonageCentreActivity activity;
	final CommentInfo comment;

	ReviewSubmitListener(PersonageCentreActivity activity, CommentInfo comment) {
		this.activity = activity;
		this.comment = comment;
	}

	@Override
	public void onReplySent(String content, int sync) {
		activity.commentDialog.dismiss();
		// The progress dialog is kept on the activity, created on first use and reused for later
		// replies.
		if (activity.progressDialog == null) {
			activity.progressDialog = WProgressDialog.createDialog(activity);
		}
		activity.progressDialog.show();
		Pageret page = comment.pageret;
		// Only the values the pageret carries are filled in; the counts are 0 and the rest are
		// null.
		TopNewsInfo newsInfo = new TopNewsInfo(page.getDate(), 0, page.getLbimg(), page.getMiniimg(), 0,
				null, page.getSource(), null, page.getTopic(), page.getType(), page.getUrl(), 0,
				0, 0, page.getIsvideo(), null, null, page.getPreload());
		String accid = AccountManager.getInstance(activity).getAccid();
		ReviewSubmitter submitter = new ReviewSubmitter(activity, newsInfo, null, null, null);
		// sync is sent as a string, e.g. 1 becomes "1", and the callback gets the same string.
		submitter.submit(comment, content, sync + "", activity.new ReviewResultCallback(activity, accid,
				activity.progressDialog, comment, sync + ""));
	}

	@Override
	public void onReplyCancel() {
		activity.commentDialog.dismiss();
	}
}
