/*
 * Charges a card token through the Stripe Java library on a background thread and reports the
 * outcome to the JavaScript page loaded in HomeActivity's shared web view. doInBackground reads
 * seven positional string arguments, converts the amount to the currency's smallest unit, sets the
 * global Stripe API key and creates the charge, keeping any exception message in a field.
 * onPostExecute then runs on the main thread and picks a JavaScript callback from the page type
 * saved during the background step. On success it passes the charge id, or the card token for two
 * page types, and on failure it passes null, empty values or the error text.
 */
package com.sylarel.snappy.payment;

import android.os.AsyncTask;

import com.sylarel.snappy.HomeActivity;
import com.stripe.Stripe;
import com.stripe.model.Charge;

import java.util.HashMap;
import java.util.Map;

public class StripePaymentAsync extends AsyncTask<String, String, Charge> {
	
	/**
	 * Both fields are set in doInBackground and read in onPostExecute, which AsyncTask runs only
	 * after the background step has finished.
	 */
	String tokenid,pageType;
	/**
	 * Stays empty unless Charge.create throws, and only the final fallback branch of onPostExecute
	 * sends it to the page.
	 */
	String stripeErrorMessage = "";
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Expects at least seven arguments in this order: token, API key, amount as a decimal string,
	 * currency code, CurrId, description and page type. Fewer arguments throw
	 * ArrayIndexOutOfBoundsException, and a non-numeric amount throws NumberFormatException before
	 * any charge is tried. Returns null when the charge fails.
	 */
	@Override
	protected Charge doInBackground(String... arguments) {
		Charge charge = null;
		tokenid = arguments[0];
		String ApiKey = arguments[1];
		String amount = arguments[2];
		String orgCurr = arguments[3];
		String CurrId = arguments[4];
		String appkey = arguments[5];
		pageType = arguments[6];
		
		float sAmount;
		
		// convert the amount to the currency's smallest unit
		if (orgCurr.equalsIgnoreCase("MRO")) {
			// Multiplies by 5 and rounds half up, so 12.3 becomes 61.5, then 62.0 after adding
			// 0.5, then 62 after the int cast.
			sAmount = ((Float.parseFloat(amount) * 5));
			// Adding 0.5 before the int cast rounds positive amounts half up, and Math.round on
			// the resulting int only widens it.
			int tempVal = (int) (sAmount + .5);
			amount = String.valueOf(Math.round(tempVal));
		} else if (orgCurr.equalsIgnoreCase("BHD") || orgCurr.equalsIgnoreCase("IQD") || orgCurr.equalsIgnoreCase("KWD") || orgCurr.equalsIgnoreCase("LYD") || orgCurr.equalsIgnoreCase("OMR") || orgCurr.equalsIgnoreCase("TND")) {
			// These currencies use three decimals, so 4.75 becomes 4750.
			sAmount = ((Float.parseFloat(amount) * 1000));
			int tempVal = (int) (sAmount + .5);
			amount = String.valueOf(Math.round(tempVal));
		} else if (orgCurr.equalsIgnoreCase("JPY") || orgCurr.equalsIgnoreCase("MGA")) {
			// No scaling is applied, and Math.round(float) returns an int, so 1500.6 is sent as
			// 1501.
			amount = String.valueOf(Math.round(Float.parseFloat(amount)));
		} else if (orgCurr.equalsIgnoreCase("USD") || orgCurr.equalsIgnoreCase("SEK") || orgCurr.equalsIgnoreCase("EUR")) {
			// Math.round(float) rounds half up directly, so 10.5 becomes 1050.
			sAmount = ((Float.parseFloat(amount) * 100));
			amount = String.valueOf(Math.round(sAmount));
		} else {
			// Every currency code not listed above is treated as having two decimals.
			sAmount = ((Float.parseFloat(amount) * 100));
			int tempVal = (int) (sAmount + .5);
			amount = String.valueOf(Math.round(tempVal));
		}

		// Stripe.apiKey is static, so this sets the key for every Stripe call in the process.
		Stripe.apiKey = ApiKey;
		Map<String, Object> chargeParams = new HashMap<String, Object>();
		chargeParams.put("amount", amount);
		chargeParams.put("currency", orgCurr);
		chargeParams.put("source", tokenid);
		chargeParams.put("description", appkey);
		// Any failure, including network or card errors, leaves charge null and keeps the message
		// for onPostExecute.
		try {
			charge = Charge.create(chargeParams);
		} catch (Exception e) {
			e.printStackTrace();
			stripeErrorMessage = e.getMessage();
			System.out.println("catch (Exception e)::" + e.getMessage());
		}
		return charge;
	}

	@Override
	protected void onPostExecute(Charge charge) {
		super.onPostExecute(charge);
		if (charge != null) {
			// A charge counts as paid only when its status is succeeded or paid, ignoring case.
			// Any other status, including null, takes the failure callbacks below.
			if (charge.getStatus() != null && (charge.getStatus().equalsIgnoreCase("succeeded") || charge.getStatus().equalsIgnoreCase("paid"))) {
				if (pageType.equalsIgnoreCase("customEvent")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:ce_paymentCallBack('" + charge.getId() + "','stripe');");
				} else if (pageType.equalsIgnoreCase("food")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:foodSubmitOrderByStripe('" + charge.getId() + "');");
				} else if (pageType.equalsIgnoreCase("foodCourt")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:foodCourtSubmitOrderByStripe('" + charge.getId() + "');");
				} else if (pageType.equalsIgnoreCase("dinein")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:DineInSubmitOrderByStripe('" + charge.getId() + "');");
				} else if (pageType.equalsIgnoreCase("formbuilder")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:stripePaymentCallbackInFormbuilder('" + charge.getId() + "');");
				}else if (pageType.equalsIgnoreCase("accommodation")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:hotelSubmitOrderByStripe('" + charge.getId() + "');");
				}else if (pageType.equalsIgnoreCase("hyperlocal")) {
					// Unlike the other page types, hyperlocal and demanddelivery receive the card
					// token instead of the charge id.
					HomeActivity.cordovaWebView.loadUrl("javascript:stripeCallback_HyperLocal('" + tokenid + "');");
				}else if (pageType.equalsIgnoreCase("demanddelivery")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:stripeCallbackDemandDelivery('" + tokenid + "');");
				} else {
					HomeActivity.cordovaWebView.loadUrl("javascript:submitOrderByStripe('" + charge.getId() + "');");
				}
			} else {
				// On an unpaid status, customEvent gets a single space as the id, hyperlocal and
				// demanddelivery get an empty string, and the other page types get JavaScript
				// null.
				if (pageType.equalsIgnoreCase("customEvent"))
					HomeActivity.cordovaWebView.loadUrl("javascript:ce_paymentCallBack(' ','stripe');");
				else if (pageType.equalsIgnoreCase("food")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:foodSubmitOrderByStripe(null);");
				}else if (pageType.equalsIgnoreCase("foodCourt")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:foodCourtSubmitOrderByStripe(null);");
				} else if (pageType.equalsIgnoreCase("dinein")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:DineInSubmitOrderByStripe(null);");
				} else if (pageType.equalsIgnoreCase("formbuilder")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:stripePaymentCallbackInFormbuilder(null);");
				}else if (pageType.equalsIgnoreCase("accommodation")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:hotelSubmitOrderByStripe(null);");
				}else if (pageType.equalsIgnoreCase("hyperlocal")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:stripeCallback_HyperLocal('');");
				}else if (pageType.equalsIgnoreCase("demanddelivery")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:stripeCallbackDemandDelivery('');");
				} else {
					HomeActivity.cordovaWebView.loadUrl("javascript:submitOrderByStripe(null);");
				}
			}
		} else {
			// This branch has no customEvent or demanddelivery case, so those page types, like
			// unknown ones, reach errorFormStripeExcEvent with the exception message.
			if (pageType.equalsIgnoreCase("food")) {
				HomeActivity.cordovaWebView.loadUrl("javascript:foodSubmitOrderByStripe(null);");
			}else if (pageType.equalsIgnoreCase("foodCourt")) {
				HomeActivity.cordovaWebView.loadUrl("javascript:foodCourtSubmitOrderByStripe(null);");
			} else if (pageType.equalsIgnoreCase("dinein")) {
				HomeActivity.cordovaWebView.loadUrl("javascript:DineInSubmitOrderByStripe(null);");
			} else if (pageType.equalsIgnoreCase("formbuilder")) {
				HomeActivity.cordovaWebView.loadUrl("javascript:stripePaymentCallbackInFormbuilder(null);");
			}else if (pageType.equalsIgnoreCase("accommodation")) {
				HomeActivity.cordovaWebView.loadUrl("javascript:hotelSubmitOrderByStripe(null);");
			}else if (pageType.equalsIgnoreCase("hyperlocal")) {
				HomeActivity.cordovaWebView.loadUrl("javascript:stripeCallback_HyperLocal(null);");
			}else {
				HomeActivity.cordovaWebView.loadUrl("javascript:errorFormStripeExcEvent('" + escapeJs(stripeErrorMessage) + "');");
			}
		}
	}

	// escapes a value for use inside a single-quoted JavaScript string
	private static String escapeJs(String value) {
		// String.valueOf turns null into the text null. Backslashes are doubled first so that the
		// escapes added afterwards are not doubled again.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

}
