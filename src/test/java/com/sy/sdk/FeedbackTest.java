/*
 * Robolectric tests of the customer-service screens reached from the account centre: the ticket
 * list, writing a new question, a ticket's message pages and reply box, and rating with or without
 * a reason. They also cover the notice shown after login and the hint dialog that opens a download
 * link. Each test starts the example game, logs in a new account with login, seeds tickets and
 * replies in Game.server, and then drives the dialogs and activities. Activities are built by hand
 * with Robolectric from the intent the game last asked to start, since Robolectric records that
 * intent without launching it.
 */
package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.model.FeedbackModel;
import com.sy.sdk.model.QuestionModel;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.activity.FeedbackInputActivity;
import com.sy.sdk.ui.activity.QuestionDetailsActivity;
import com.sy.sdk.ui.dialog.AccountCentreDialog;
import com.sy.sdk.ui.dialog.AdsDialog;
import com.sy.sdk.ui.dialog.EvaluateDialog;
import com.sy.sdk.ui.dialog.FeedbackDialog;
import com.sy.sdk.ui.dialog.HintDialog;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.ui.dialog.ReasonDialog;
import com.sy.sdk.ui.dialog.SystemMessageDialog;
import com.sy.sdk.ui.manager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Customer service: the feedback tickets from the account centre, rating, the notice and hint dialogs. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	/**
	 * Used by both login and addTicket and never reset, so names, phones and ticket ids stay
	 * distinct for the whole run. It is static because JUnit makes a new test instance for each
	 * test.
	 */
	private static int next = 1;

	@Test
	public void listsTicketsAndPullToRefreshReloads() {
		ExampleGame game = Game.start();
		int uid = login(game);
		addTicket(uid, "充值未到账");
		FeedbackDialog feedback = openFeedback(game);
		AdapterView<?> list = Game.view(feedback, "id_feedback_list");
		// The adapter count is one more than the number of tickets, and position 1 holds the
		// newest ticket.
		Game.waitFor("the ticket", () -> list.getAdapter().getCount() == 2);
		assertEquals("充值未到账", text(list.getAdapter(), 1, "id_feedback_list_title"));
		assertEquals("处理中", text(list.getAdapter(), 1, "id_feedback_list_state"));

		addTicket(uid, "账号被盗");
		// After the reload the new ticket is at position 1, ahead of the older one.
		feedback.onRefresh(); // pulled down
		Game.waitFor("the reloaded list", () -> list.getAdapter().getCount() == 3);
		assertEquals("账号被盗", text(list.getAdapter(), 1, "id_feedback_list_title"));
	}

	@Test
	public void newQuestionIsAddedAndListed() {
		ExampleGame game = Game.start();
		int uid = login(game);
		FeedbackDialog feedback = openFeedback(game);
		Game.tap(feedback, "id_feedback_input");
		// The tap asks the game to start FeedbackInputActivity, and its recorded intent is used to
		// build and set up the activity here.
		FeedbackInputActivity input = Robolectric.buildActivity(FeedbackInputActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		AdapterView<?> types = view(input, "id_input_feedback_gridview");
		// Four question types load with the first checked. Clicking position 1 selects the type
		// whose name is later stored with the question.
		Game.waitFor("the question types", () -> types.getAdapter().getCount() == 4);
		assertTrue(((QuestionModel) types.getAdapter().getItem(0)).isChecked());
		types.performItemClick(null, 1, 1);
		assertEquals("账号问题", text(types.getAdapter(), 1, "id_item_question_name"));

		// The title is checked first: with only a description the title toast shows, with only a
		// title the description toast shows, and only with both, plus a contact, is the question
		// sent.
		setText(input, "id_input_feedback_edit", "换了手机后登录不上");
		view(input, "id_input_feedback_confirm").performClick();
		assertEquals("请填写反馈标题", Game.toast());
		setText(input, "id_input_feedback_edit", "");
		setText(input, "id_input_feedback_titleEt", "无法登录");
		view(input, "id_input_feedback_confirm").performClick();
		assertEquals("请填写问题描述", Game.toast());
		setText(input, "id_input_feedback_edit", "换了手机后登录不上");
		setText(input, "id_input_feedback_numEt", "qq 12345");
		view(input, "id_input_feedback_confirm").performClick();
		// The input page finishes itself after a successful send, and only then is the list read
		// again.
		Game.waitFor("the input page to close", input::isFinishing);
		assertEquals("反馈成功", Game.toast());

		AdapterView<?> list = Game.view(feedback, "id_feedback_list");
		Game.waitFor("the new ticket in the list", () -> list.getAdapter().getCount() == 2);
		assertEquals("无法登录", text(list.getAdapter(), 1, "id_feedback_list_title"));
		// The last question on the server is the one just sent. Its uid is stored as text and the
		// contact sits under the key contract.
		Map<String, Object> q = Game.server.questions.get(Game.server.questions.size() - 1);
		assertEquals("" + uid, q.get("uid"));
		assertEquals("账号问题", q.get("type"));
		assertEquals("qq 12345", q.get("contract"));
	}

	@Test
	public void ticketDetailsShowWithOlderMessagesAndAReplyIsSent() {
		ExampleGame game = Game.start();
		int id = addTicket(login(game), "道具丢失");
		// Eleven replies, one more than the first page of ten holds.
		for (int k = 1; k <= 11; k++) {
			Game.server.reply(id, "客服" + k);
		}
		QuestionDetailsActivity details = openTicket(game, openFeedback(game), id);
		AbsListView messages = view(details, "id_feedback_list");
		// The first load shows the newest ten with reply 11 at the bottom. onRefresh then pages
		// back and puts the oldest reply at the top.
		Game.waitFor("the newest page of messages", () -> messages.getAdapter().getCount() == 10);
		assertEquals("标题 :道具丢失", text(details, "id_question_details_titleTv"));
		assertEquals("充值问题", text(details, "id_question_details_titleType"));
		assertEquals("描述道具丢失", text(details, "id_question_details_detailsTv"));
		assertEquals("客服11", text(messages.getAdapter(), 9, "id_message_type1"));
		details.onRefresh(); // pulled down: the older page
		Game.waitFor("the oldest message", () -> messages.getAdapter().getCount() == 11);
		assertEquals("客服1", text(messages.getAdapter(), 0, "id_message_type1"));

		// An empty reply is refused with a toast.
		view(details, "id_question_details_revertTv").performClick();
		assertEquals("请输入回复内容", Game.toast());
		setText(details, "id_question_details_revertEt", "角色名是剑客");
		view(details, "id_question_details_revertTv").performClick();
		// A sent reply is added as the twelfth message in the second kind of row, and the input
		// box is cleared.
		Game.waitFor("the reply", () -> messages.getAdapter().getCount() == 12);
		assertEquals("回复成功", Game.toast());
		assertEquals("角色名是剑客", text(messages.getAdapter(), 11, "id_message_type2"));
		assertEquals("", text(details, "id_question_details_revertEt"));

		Game.server.reply(id, "已补发");
		// onScroll with the last of 12 rows visible, then an idle state, asks for page 1 again.
		// Only the one new server reply may be added, giving 13.
		details.onScroll(messages, 0, 12, 12); // scrolled to the bottom: page 1 again
		details.onScrollStateChanged(messages, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Game.waitFor("the answer, once", () -> messages.getAdapter().getCount() == 13);
		assertEquals("已补发", text(messages.getAdapter(), 12, "id_message_type1"));
	}

	@Test
	public void goodRatingClosesTheTicket() {
		ExampleGame game = Game.start();
		int id = addTicket(login(game), "充值未到账");
		FeedbackDialog feedback = openFeedback(game);
		QuestionDetailsActivity details = openTicket(game, feedback, id);
		// Four stars labels the button to submit and close the ticket. The two stars in the next
		// test lead to the reason dialog instead.
		EvaluateDialog evaluate = evaluate(details, 4);
		assertEquals("提交评价并关闭工单", ((TextView) Game.view(evaluate, "id_evaluate_send")).getText().toString());
		Game.tap(evaluate, "id_evaluate_send");
		Game.waitFor("the details to close", details::isFinishing);
		assertEquals("评价成功", Game.toast());
		assertFalse(Game.showing(details, EvaluateDialog.class));

		QuestionDetailsActivity closed = openClosedTicket(game, feedback, id);
		assertEquals(4f, ((RatingBar) view(closed, "id_question_details_ratingBar")).getRating(), 0);
	}

	@Test
	public void badRatingNeedsAReason() {
		ExampleGame game = Game.start();
		int id = addTicket(login(game), "客服不回复");
		FeedbackDialog feedback = openFeedback(game);
		QuestionDetailsActivity details = openTicket(game, feedback, id);
		EvaluateDialog evaluate = evaluate(details, 2);
		assertEquals("去填写差评原因", ((TextView) Game.view(evaluate, "id_evaluate_send")).getText().toString());
		Game.tap(evaluate, "id_evaluate_send");
		// Opening the reason dialog closes the rating dialog.
		ReasonDialog reason = Game.dialog(details, ReasonDialog.class);
		assertFalse(Game.showing(details, EvaluateDialog.class));
		Game.tap(reason, "id_reason_sub");
		assertEquals("请输入原因", Game.toast());
		Game.type(reason, "id_reason_editText", "等了三天");
		// The counter shows the typed length out of a limit of 50.
		assertEquals("4/50", ((TextView) Game.view(reason, "id_reason_num")).getText().toString());
		sleep(1100);
		Game.tap(reason, "id_reason_sub");
		Game.waitFor("the details to close", details::isFinishing);
		assertEquals("评价成功", Game.toast());

		QuestionDetailsActivity closed = openClosedTicket(game, feedback, id);
		assertEquals(2f, ((RatingBar) view(closed, "id_question_details_ratingBar")).getRating(), 0);
		// The closed ticket's page shows the reason after a fixed label.
		assertEquals("原因:等了三天", text(closed, "id_question_details_reason"));
	}

	@Test
	public void noticeAfterLoginAndHintDialogShowTheirTexts() {
		// The server's notice and box URL are changed here and restored in finally, so later tests
		// start with neither.
		Game.server.notice = true;
		Game.server.boxUrl = "http://box.example/download";
		try {
			ExampleGame game = Game.start();
			login(game);
			SystemMessageDialog notice = Game.dialog(game, SystemMessageDialog.class);
			assertEquals("欢迎来到游戏", ((TextView) Game.view(notice, "id_announcement_details_title")).getText().toString());
			assertEquals("新服已开启,祝您游戏愉快!", ((TextView) Game.view(notice, "id_announcement_details_content")).getText().toString());
			// The notice reuses the announcement details layout with its time row hidden.
			assertEquals(View.GONE, Game.view(notice, "id_announcement_details_time").getVisibility());
			Game.tap(notice, "id_announcement_details_close");
			assertFalse(Game.showing(game, SystemMessageDialog.class));
			Game.dialog(game, AdsDialog.class); // next in the chain: the box url is set

			// onSuspensionBallClick opens the centre without a touch on the ball.
			ViewManager.getInstance().onSuspensionBallClick(game);
			AdapterView<?> gifts = Game.view(Game.dialog(game, AccountCentreDialog.class), "id_fragment_gift_recycle");
			// getView builds the row at position 0 of the gift list directly. Its button opens the
			// hint, whose positive button starts a view of the box URL and closes the hint.
			View header = gifts.getAdapter().getView(0, null, null);
			ReflectResource.getInstance(game).getWidgetView(header, "id_item_gift_button").performClick();
			Game.waitFor("the hint", () -> ShadowDialog.getLatestDialog() instanceof HintDialog && ShadowDialog.getLatestDialog().isShowing());
			Dialog hint = ShadowDialog.getLatestDialog();
			View root = hint.getWindow().getDecorView();
			assertEquals("提示", ((TextView) ReflectResource.getInstance(game).getWidgetView(root, "id_hint_title")).getText().toString());
			ReflectResource.getInstance(game).getWidgetView(root, "id_hint_positive").performClick();
			assertEquals("http://box.example/download", shadowOf(game).getNextStartedActivity().getDataString());
			assertFalse(hint.isShowing());
		} finally {
			Game.server.notice = false;
			Game.server.boxUrl = "";
		}
	}

	// ---- helpers

	/** Creates an account (with phone and ID) on the stand-in and logs in with it through LoginDialog; returns its uid. */
	private static int login(ExampleGame game) {
		// With next at 1 the name is feedback1; next is then 2, so the phone is 13900001002.
		String name = "feedback" + next++;
		String mobile = "1390000" + (1000 + next);
		Map<String, Object> account = Game.server.newAccount(name, "secret1", mobile);
		synchronized (Game.server) { // the stand-in reads accounts on its own thread
			account.put("id_card", "110101199001011234");
			account.put("id_name", "张三");
		}
		// The server gives the id as an Integer, returned as the uid tickets are filed under.
		int uid = (Integer) account.get("id");
		Game.event("initSucceed");
		LoginDialog login = Game.dialog(game, LoginDialog.class);
		Game.type(login, "id_login_accountET", mobile); // the dialog starts on the phone login
		Game.type(login, "id_login_pwdET", "secret1");
		Game.tap(login, "id_login_login");
		Game.event("login " + name);
		return uid;
	}

	/** A ticket the user filed earlier, as the stand-in keeps it. */
	private static int addTicket(int uid, String title) {
		// Ticket ids are 770000 plus the counter before it is incremented, so next at 3 gives
		// 770003. The last digit of modify_time is the counter after that step, modulo 10, which
		// here is 4.
		int id = 770000 + next++;
		Map<String, Object> q = new HashMap<>();
		q.put("id", id);
		q.put("uid", "" + uid);
		q.put("title", title);
		q.put("type", "充值问题");
		q.put("desc", "描述" + title);
		q.put("contract", "");
		// status 1 with rate 0 is a ticket the list shows as in progress and that can still be
		// rated.
		q.put("status", 1);
		q.put("rate", 0);
		q.put("rate_reason", "");
		q.put("order_id", "SY" + id);
		q.put("modify_time", "2026-01-01 10:00:0" + next % 10);
		q.put("comments", new java.util.ArrayList<Object>());
		synchronized (Game.server) {
			Game.server.questions.add(q);
		}
		return id;
	}

	/** Floating ball → account centre → its feedback entry. */
	private static FeedbackDialog openFeedback(ExampleGame game) {
		ViewManager.getInstance().onSuspensionBallClick(game);
		Game.tap(Game.dialog(game, AccountCentreDialog.class), "id_fragment_account_feedback");
		return Game.dialog(game, FeedbackDialog.class);
	}

	/** Taps the ticket's row in the list and starts the details page it asks for. */
	private static QuestionDetailsActivity openTicket(ExampleGame game, FeedbackDialog feedback, int id) {
		// Waits until position 1 holds this ticket's FeedbackModel, so that a row from an older
		// load is not clicked.
		AdapterView<?> list = Game.view(feedback, "id_feedback_list");
		Game.waitFor("the ticket in the list", () -> list.getAdapter().getCount() > 1
				&& ((FeedbackModel) list.getAdapter().getItem(1)).getId() == id);
		// performItemClick with a null view runs the list's click listener for position 1, which
		// asks the game to start the details page.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(QuestionDetailsActivity.class, intent).setup().get();
	}

	/** Opens the rating dialog of the details page and sets the stars. */
	private static EvaluateDialog evaluate(QuestionDetailsActivity details, int stars) {
		Game.waitFor("the rate button", () -> view(details, "id_question_details_evaluate").getVisibility() == View.VISIBLE);
		view(details, "id_question_details_evaluate").performClick();
		EvaluateDialog evaluate = Game.dialog(details, EvaluateDialog.class);
		((RatingBar) Game.view(evaluate, "id_evaluate_ratingBar")).setRating(stars);
		return evaluate;
	}

	/** After rating: the list shows the ticket closed, and its page shows the score with no reply box or rate button. */
	private static QuestionDetailsActivity openClosedTicket(ExampleGame game, FeedbackDialog feedback, int id) {
		AdapterView<?> list = Game.view(feedback, "id_feedback_list");
		// The list is read again until its row shows the closed state, and then the ticket is
		// opened as a new activity.
		Game.waitFor("the ticket closed", () -> list.getAdapter().getCount() > 1
				&& "已关闭".equals(text(list.getAdapter(), 1, "id_feedback_list_state")));
		QuestionDetailsActivity closed = openTicket(game, feedback, id);
		// A closed ticket shows its score and hides both the reply box and the rate button.
		Game.waitFor("the score", () -> view(closed, "id_question_details_score").getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view(closed, "id_question_details_revertEt").getVisibility());
		assertEquals(View.GONE, view(closed, "id_question_details_evaluate").getVisibility());
		return closed;
	}

	@SuppressWarnings("unchecked")
	private static <V extends View> V view(Activity activity, String idName) {
		// Activities hold no DialogFragment, so views are looked up by resource name in the
		// window's decor view.
		return (V) ReflectResource.getInstance(activity).getWidgetView(activity.getWindow().getDecorView(), idName);
	}

	private static void setText(Activity activity, String idName, String text) {
		((TextView) view(activity, idName)).setText(text);
	}

	private static String text(Activity activity, String idName) {
		return ((TextView) view(activity, idName)).getText().toString();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private static String text(Adapter adapter, int position, String idName) {
		// getView with no convert view builds a new row for any position, even one off screen, so
		// this reads rows outside the visible range.
		View row = adapter.getView(position, null, null);
		return ((TextView) ReflectResource.getInstance(row.getContext()).getWidgetView(row, idName)).getText().toString();
	}
}
