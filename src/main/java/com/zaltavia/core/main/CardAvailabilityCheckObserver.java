/*
 * Decides what happens when a response says whether a card can be collected today: either the main
 * screen switches to a fixed tab, or one EventBus message goes to the page that will handle the
 * card. When the flag is set, onNext scans the navigation items held by the MainActivity, maps the
 * last recognized page id to a number from 1 to 18, and picks an event code by whether that page
 * is currently visible. If the flag is false or no item carries a known page id, the tab given at
 * construction is selected instead. Exactly one of the two actions runs per response.
 */
package com.zaltavia.core.main;

import android.annotation.SuppressLint;

import app.navigation.pageid.PageId;
import com.app.base.common.event.EventMessage;
import app.rx.ViewModelErrorObserver;
import com.zaltavia.frame.api.bean.YwCashIndexData;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.RespDTO;
import org.greenrobot.eventbus.EventBus;

/**
 * Receives responses wrapped twice, RespDTO around BusDataDTO around YwCashIndexData; only onNext
 * is overridden, so error handling comes from ViewModelErrorObserver.
 */
public class CardAvailabilityCheckObserver extends ViewModelErrorObserver<RespDTO<BusDataDTO<YwCashIndexData>>> {

	/**
	 * Passed to every static MainActivity helper below, which read navigation data and page
	 * objects and select tabs on this instance.
	 */
	private final MainActivity activity;
	/**
	 * Tab selected on the fallback paths only; it plays no part when an event is posted.
	 */
	private final int         tabIndex;

	public CardAvailabilityCheckObserver(MainActivity active, int ds) {
		this.activity = active;
		this.tabIndex = ds;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onNext(RespDTO<BusDataDTO<YwCashIndexData>> respDto) {
		// Dereferences data and its bus data with no null checks, so a response missing either
		// throws out of onNext before any tab change or event.
		if (respDto.data.getBusData().getToday_can_get_card()) {
			// the last matching navigation item decides which page gets the card event
			int goSkin = 0;

			// Navigation data is fetched again for every comparison, so the item list must not
			// change while the loop runs. Each match assigns rather than accumulates: items with
			// ids OPERATION_HOME then RECHARGE_MAIN leave goSkin at 15, not 1, and an empty list
			// leaves it at 0.
			for (int i = 0; i < MainActivity.getNavigationData(activity).getItems().size(); i++) {
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME.id) {
					goSkin = 1;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN.id) {
					goSkin = 2;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN2.id) {
					goSkin = 3;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_MARKET.id) {
					goSkin = 4;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN2_2.id) {
					goSkin = 5;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN5.id) {
					goSkin = 6;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN6.id) {
					goSkin = 7;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN3.id) {
					goSkin = 8;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN4.id) {
					goSkin = 9;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN7.id) {
					goSkin = 10;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN8.id) {
					goSkin = 11;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN9.id) {
					goSkin = 12;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN10.id) {
					goSkin = 13;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN11.id) {
					goSkin = 14;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.RECHARGE_MAIN.id) {
					goSkin = 15;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.WIFI1_MAIN.id) {
					goSkin = 16;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.RECHARGE_MAIN2.id) {
					goSkin = 17;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.RECHARGE_MAIN3.id) {
					goSkin = 18;
				}
			}

			// Zero means no item carried a recognized page id; the fallback is the same tab switch
			// as when no card is available, and return skips the event chain.
			if (goSkin == 0) {
				MainActivity.selectTab(activity,tabIndex);
				return;
			}else if (goSkin == 1) {
				// Every value from 1 to 18 follows this pattern: the matching page object's
				// isVisible chooses between a code shared by visible pages and a code specific to
				// that page. Values 1, 2 and 4 share 17001 when visible; all the others share
				// 17007.
				if (MainActivity.getOperationHomeFragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17001));
				}else {

					// Hidden-page codes differ per page and do not track goSkin in step: 17002
					// here, 17006 for 2, then 17020 for 15 but 17024 for 16.
					EventBus.getDefault().post(new EventMessage<>(17002));
				}
			}else if (goSkin == 2) {
				if (MainActivity.getOperationHomeSkinFragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17001));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17006));
				}
			}else if (goSkin == 3) {
				if (MainActivity.getOperationHomeSkin2Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17008));
				}
			}else if (goSkin == 4) {
				if (MainActivity.getOperationHomeMarketFragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17001));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17009));
				}
			}else if (goSkin == 5) {
				if (MainActivity.getOperationHomeSkin2_2Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17010));
				}
			}else if (goSkin == 6) {
				if (MainActivity.getOperationHomeSkin5Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17011));
				}
			}else if (goSkin == 7) {
				if (MainActivity.getOperationHomeSkin6Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17012));
				}
			}else if (goSkin == 8) {
				if (MainActivity.getOperationHomeSkin3Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17013));
				}
			}else if (goSkin == 9) {
				if (MainActivity.getOperationHomeSkin4Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17014));
				}
			}else if (goSkin == 10) {
				if (MainActivity.getOperationHomeSkin7Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17015));
				}
			}else if (goSkin == 11) {
				if (MainActivity.getOperationHomeSkin8Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17016));
				}
			}else if (goSkin == 12) {
				if (MainActivity.getOperationHomeSkin9Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17017));
				}
			}else if (goSkin == 13) {
				if (MainActivity.getOperationHomeSkin10Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17018));
				}
			}else if (goSkin == 14) {
				if (MainActivity.getOperationHomeSkin11Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17019));
				}
			}else if (goSkin == 15) {
				// Values 15 to 18 come from the recharge and wifi page ids, yet use the same
				// visible or hidden choice as the operation-home pages.
				if (MainActivity.getRechargeMainFragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17020));
				}
			}else if (goSkin == 16) {
				if (MainActivity.getWifi1MainFragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17024));
				}
			}else if (goSkin == 17) {
				if (MainActivity.getRechargeMain2Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17025));
				}
			}else if (goSkin == 18) {
				if (MainActivity.getRechargeMain3Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					// goSkin holds one value, so only one event is posted per response and no tab
					// is selected on this path.
					EventBus.getDefault().post(new EventMessage<>(17027));
				}
			}

			
		} else {
			// No card available today: switch to the tab given at construction.
			MainActivity.selectTab(activity,tabIndex);
		}
	}

}
