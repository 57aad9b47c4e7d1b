/*
 * Wraps the booking service's SOAP operations as static methods: accounts, stored credit cards,
 * rate quotes, reference lists, trip search, time details, cancellation and reservation import.
 * Each public method builds a request SoapObject, sometimes holding typed helper objects whose
 * class mappings go on its own envelope. It passes the request to the private request helper,
 * which adds the API id and key, posts the call and returns the response body, or null on any
 * exception. The caller then checks ResponseText against "OK" or ResponseCode against "0" and
 * copies response fields into app entities. The class keeps no mutable state, but every call reads
 * credentials through AppConfiguration.CONTEXT. Rate quotes run through
 * getRatesForCurrentReservationLoop, then getRatesForCurrentReservation, then removeDoubleRates;
 * bookings go through importReservation, which sends the quoted rate items back in fixed slots.
 */
package com.ixtenia.limoanywherenew.soap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.entities.AccountEmailSoapObject;
import com.ixtenia.limoanywherenew.entities.AccountInfoSoapObject;
import com.ixtenia.limoanywherenew.entities.Airline;
import com.ixtenia.limoanywherenew.entities.Airport;
import com.ixtenia.limoanywherenew.entities.Country;
import com.ixtenia.limoanywherenew.entities.CreditCard;
import com.ixtenia.limoanywherenew.entities.CreditCardSoapObject;
import com.ixtenia.limoanywherenew.entities.Driver;
import com.ixtenia.limoanywherenew.entities.FullCreditCard;
import com.ixtenia.limoanywherenew.entities.ImportReservationResponse;
import com.ixtenia.limoanywherenew.entities.Rate;
import com.ixtenia.limoanywherenew.entities.RateFixedSoapObject;
import com.ixtenia.limoanywherenew.entities.RateInfoSoapObject;
import com.ixtenia.limoanywherenew.entities.RateItem;
import com.ixtenia.limoanywherenew.entities.RateMiscSoapObject;
import com.ixtenia.limoanywherenew.entities.RateMultiplySoapObject;
import com.ixtenia.limoanywherenew.entities.RatePercentageSoapObject;
import com.ixtenia.limoanywherenew.entities.RatesMappingSoapObject;
import com.ixtenia.limoanywherenew.entities.Reservation;
import com.ixtenia.limoanywherenew.entities.Ride;
import com.ixtenia.limoanywherenew.entities.RideSoapObject;
import com.ixtenia.limoanywherenew.entities.RoutingItem;
import com.ixtenia.limoanywherenew.entities.RoutingItemSoapObject;
import com.ixtenia.limoanywherenew.entities.SearchOptionsSoapObject;
import com.ixtenia.limoanywherenew.entities.ServiceType;
import com.ixtenia.limoanywherenew.entities.Stop;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.MarshalDouble;
import com.ixtenia.limoanywherenew.util.StringUtil;
import com.ixtenia.limoanywherenew.util.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Stateless holder of static service calls; nothing here is instantiated.
 */
public class SoapServices {

	/**
	 * Tag for errors, file paths and the rate breakdown; logRequestAndResponse logs under its own
	 * literal tag instead.
	 */
	private static final String TAG = "SoapServices";

	/**
	 * Endpoint every call posts to; a system property named inglimo.booking.url replaces the
	 * default when set, and it is read once, when the class loads.
	 */
	private static final String URL = System.getProperty("inglimo.booking.url", "https://book.mylimobiz.com/api/ApiService.asmx");
	/**
	 * Serves both as the XML namespace of every request object and type mapping, and as the
	 * SOAPAction prefix: a LoginAccount call is sent with the action NAMESPACE followed by
	 * "/LoginAccount".
	 */
	private static final String NAMESPACE = "https://book.mylimobiz.com/api";

	/**
	 * Success marker some operations return in ResponseText; others (updateAccount,
	 * getRatesForCurrentReservation, cancelRide, importReservation) test ResponseCode against "0"
	 * instead.
	 */
	private static final String OK = "OK";

	/**
	 * Overload for requests that carry only primitive properties: each call gets a fresh SOAP 1.2
	 * envelope with no custom class mappings.
	 */
	@SuppressWarnings("rawtypes")
	private static SoapObject request(String method, SoapObject request) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);

		return request(method, request, envelope);
	}
	
	/**
	 * Shared transport step for every public call. It appends apiId and apiKey to the caller's
	 * request object, so sending the same object twice would carry two pairs. Any exception,
	 * whether network, SOAP fault or a response body that is not a SoapObject, is logged and
	 * turned into a null return. A null return is the only failure signal, so each caller tests
	 * for it before reading properties.
	 */
	private static SoapObject request(String method, SoapObject request, SoapSerializationEnvelope envelope) {
		
		// Declared outside the try so the catch block can still log whatever dumps exist; it stays
		// null if the constructor itself threw.
		MyHttpTransportSE httpTransport = null;
		
		SoapObject response;
		
		try {

			httpTransport = new MyHttpTransportSE(URL);
			// Credentials come from stored preferences through the application-wide context, so
			// that context must be set before any service call.
			request.addProperty("apiId", PrefsManager.getAPIId(AppConfiguration.CONTEXT));
			request.addProperty("apiKey", PrefsManager.getAPIKey(AppConfiguration.CONTEXT));

			// Set after the credentials are added, so the body sent carries them along with the
			// method's own properties.
			envelope.setOutputSoapObject(request);

			/**
			 * Call for .NET Web Services
			 */
			envelope.dotNet = true;

			/**
			 * Marshals for Double and DateTime primitive types
			 */
			new MarshalDate().register(envelope);
			// Registered on whichever envelope the caller passed in; importReservation also
			// registers MarshalDouble on its envelope before handing it here.
			new MarshalFloat().register(envelope);

			if (AppConfiguration.DEBUG) {
				// With debug on, the ksoap2 transport keeps requestDump and responseDump; without
				// it both dumps stay null and the logging helpers have nothing to write.
				httpTransport.debug = true;
			}

			// The envelope is filled in place: after this call its body holds the parsed response
			// read on the next line.
			httpTransport.call(NAMESPACE + "/" + method, envelope);

			// getResponse returns the first element of the response body; if that is a primitive
			// rather than a SoapObject, the cast throws and the catch below returns null.
			response = (SoapObject) envelope.getResponse();

			// On success the dumps go to both logcat and files; on failure the catch only writes
			// them to logcat.
			if (AppConfiguration.DEBUG) {
				logRequestAndResponse(httpTransport);
				logRequestAndResponseToFile(httpTransport);
			}
		} catch (Exception e) {
			// Empty message; the stack trace carries the detail.
			Log.e(TAG, "", e);
			if (AppConfiguration.DEBUG) {
				logRequestAndResponse(httpTransport);
			}
			// Callers cannot tell a network error from a malformed response; both arrive as null.
			response = null;
		}
		return response;
	}

	/**
	 * Writes the last request and response dumps as two files in the app's internal files
	 * directory, named request-T.txt and response-T.txt with the same millisecond timestamp T, so
	 * each pair can be matched. It is only reached after a successful call with debug on.
	 */
	private static void logRequestAndResponseToFile(HttpTransportSE httpTransport) {
		try {
			// One timestamp shared by both files; two calls in the same millisecond would
			// overwrite each other's pair.
			long timestamp = System.currentTimeMillis();
			
			// Request
			File file = new File(AppConfiguration.CONTEXT.getFilesDir(), "request-" + timestamp + ".txt");
			FileWriter fileWriter = new FileWriter(file);
			fileWriter.write(httpTransport.requestDump);
			fileWriter.close();
			
			// Response
			file = new File(AppConfiguration.CONTEXT.getFilesDir(), "response-" + timestamp + ".txt");
			fileWriter = new FileWriter(file);
			fileWriter.write(httpTransport.responseDump);
			fileWriter.close();
			
			// Only the response file's path is logged; the request file with the same timestamp
			// sits beside it.
			Log.i(TAG, file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null checks are needed because the catch in request may pass a transport that was never
	 * built, or one whose dumps were never filled.
	 */
	private static void logRequestAndResponse(HttpTransportSE httpTransport) {
		if (httpTransport != null) {
			if (httpTransport.requestDump != null) {
				Log.i("SoapService", httpTransport.requestDump);
			}
			if (httpTransport.responseDump != null) {
				Log.i("SoapService", httpTransport.responseDump);
			}
		}
	}

	/**
	 * Returns an Account holding only the id and account number; any other profile data has to be
	 * loaded separately, for example by getFirstAccountByAccountNumber. Returns null on transport
	 * failure or a ResponseText other than OK.
	 */
	public static Account login(String username, String password) {
		String method = "LoginAccount";
		@SuppressWarnings("rawtypes")
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);
		requestSoap.addProperty("userName", username);
		requestSoap.addProperty("password", password);

		@SuppressWarnings("rawtypes")
		SoapObject responseSoap = request(method, requestSoap);

		Account account;

		// The null test comes first so the short-circuit keeps getPropertyAsString from being
		// called on a missing response.
		if (responseSoap == null
				|| !responseSoap.getPropertyAsString("ResponseText").equals(
						OK)) {
			account = null;
		} else {
			// Parsed without a guard: a non-numeric AcctId throws NumberFormatException out of
			// this method instead of returning null.
			long accountID = Long.parseLong(responseSoap
					.getPropertyAsString("AcctId"));
			String accountNumber = responseSoap
					.getPropertyAsString("AcctNumber");

			account = new Account(accountID, accountNumber);
		}

		return account;
	}

	/**
	 * Sends the new account as a typed ShortAccountInfo with a single email entry. On success it
	 * writes the server-assigned AcctID and AcctNumber back into the passed Account and returns
	 * true, so the caller's object is changed as a side effect.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static boolean createAccount(Account accountToCreate) {

		String method = "CreateAccount";
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);

		AccountInfoSoapObject accountInfoSoapObject = new AccountInfoSoapObject();

		accountInfoSoapObject.firstName = accountToCreate.getFirstName();
		accountInfoSoapObject.lastName = accountToCreate.getLastName();
		accountInfoSoapObject.address = accountToCreate.getAddress();
		accountInfoSoapObject.city = accountToCreate.getCity();
		accountInfoSoapObject.state = accountToCreate.getState();
		accountInfoSoapObject.zip = accountToCreate.getZip();
		accountInfoSoapObject.country = accountToCreate.getCountry();
		accountInfoSoapObject.phone = accountToCreate.getPhone();
		accountInfoSoapObject.username = accountToCreate.getUsername();
		accountInfoSoapObject.email = accountToCreate.getEmail();

		AccountEmailSoapObject accountEmailSoapObject = new AccountEmailSoapObject();
		accountEmailSoapObject.email = accountToCreate.getEmail();
		// One space-separated string subscribes the address to every listed notification kind at
		// once, with notification switched on.
		accountEmailSoapObject.type = "Confirmation PaymentReceipt Invoice Other";
		accountEmailSoapObject.notification = true;
		// The list holds exactly this one entry; the envelope mapping below reads its class
		// through listEmails.get(0), which would throw if the list were empty.
		accountInfoSoapObject.listEmails.add(accountEmailSoapObject);
		accountInfoSoapObject.password = accountToCreate.getPassword();
		accountInfoSoapObject.confirmedPassword = accountToCreate
				.getConfirmedPassword();

		PropertyInfo pi = new PropertyInfo();

		pi.setName("accountInfo");
		pi.setValue(accountInfoSoapObject);
		// This type name must match the ShortAccountInfo mapping added to the envelope, or ksoap2
		// cannot serialize the object's fields under it.
		pi.setType("ShortAccountInfo");
		requestSoap.addProperty(pi);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		// Each mapping tells the serializer which Java class writes which XML type; the EmailList
		// and AccountEmail classes are taken from the live objects just built.
		envelope.addMapping(NAMESPACE, "ShortAccountInfo",
				accountInfoSoapObject.getClass());
		// With implicitTypes set, ksoap2 leaves out xsi:type attributes on the serialized
		// elements.
		envelope.implicitTypes = true;
		envelope.addMapping(NAMESPACE, "EmailList",
				accountInfoSoapObject.listEmails.getClass());
		envelope.addMapping(NAMESPACE, "AccountEmail",
				accountInfoSoapObject.listEmails
						.get(0).getClass());
		@SuppressWarnings("rawtypes")
		SoapObject responseSoap = request(method, requestSoap, envelope);

		boolean isAccountCreated;
		if (responseSoap == null
				|| !responseSoap.getPropertyAsString("ResponseText").equals(
						OK)) {
			isAccountCreated = false;
		} else {
			// Reads "AcctID" with a capital D, where login reads "AcctId"; both keys are spelled
			// as the two operations return them. An unparseable value throws out of the method.
			accountToCreate.setAccountId(Integer.parseInt(responseSoap
					.getPropertyAsString("AcctID")));
			accountToCreate.setAccountNumber(responseSoap
					.getPropertyAsString("AcctNumber"));
			isAccountCreated = true;
		}
		return isAccountCreated;
	}

	/**
	 * Same request shape as createAccount, but the email entry carries the existing ids and
	 * settings held on the Account. These are the fields that getFirstAccountByAccountNumber
	 * fills. Success here is judged by ResponseCode "0" rather than ResponseText.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static boolean updateAccount(Account accountToUpdate) {
		String method = "UpdateAccount";
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);

		AccountInfoSoapObject accountInfoSoapObject = new AccountInfoSoapObject();

		accountInfoSoapObject.firstName = accountToUpdate.getFirstName();
		accountInfoSoapObject.lastName = accountToUpdate.getLastName();
		accountInfoSoapObject.address = accountToUpdate.getAddress();
		accountInfoSoapObject.city = accountToUpdate.getCity();
		accountInfoSoapObject.state = accountToUpdate.getState();
		accountInfoSoapObject.zip = accountToUpdate.getZip();
		accountInfoSoapObject.country = accountToUpdate.getCountry();
		accountInfoSoapObject.phone = accountToUpdate.getPhone();

		// With an empty username the account's email is sent in its place, so the request always
		// carries a value there when the email is set.
		if (!StringUtil.isStringEmpty(accountToUpdate.getUsername())) {
			accountInfoSoapObject.username = accountToUpdate.getUsername();
		} else {
			accountInfoSoapObject.username = accountToUpdate.getEmail();
		}

		AccountEmailSoapObject accountEmailSoapObject = new AccountEmailSoapObject();
		// These ids must already be on the Account, as getFirstAccountByAccountNumber sets them
		// from the server; otherwise the Account's defaults are sent.
		accountEmailSoapObject.idAccountEmail = accountToUpdate
				.getEmailIdAccountEmail();
		accountEmailSoapObject.IdCont = accountToUpdate.getEmailIdCont();
		accountEmailSoapObject.email = accountToUpdate.getEmail();
		accountEmailSoapObject.type = accountToUpdate.getEmailType();
		accountEmailSoapObject.notification = accountToUpdate
				.isEmailNotification();
		accountInfoSoapObject.listEmails.add(accountEmailSoapObject);
		accountInfoSoapObject.password = accountToUpdate.getPassword();
		accountInfoSoapObject.confirmedPassword = accountToUpdate
				.getConfirmedPassword();

		PropertyInfo pi = new PropertyInfo();

		pi.setName("accountInfo");
		pi.setValue(accountInfoSoapObject);
		pi.setType("ShortAccountInfo");
		requestSoap.addProperty(pi);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		envelope.addMapping(NAMESPACE, "ShortAccountInfo",
				accountInfoSoapObject.getClass());
		envelope.implicitTypes = true;
		envelope.addMapping(NAMESPACE, "EmailList",
				accountInfoSoapObject.listEmails.getClass());
		envelope.addMapping(NAMESPACE, "AccountEmail",
				accountInfoSoapObject.listEmails
						.get(0).getClass());

		// Set ID Cont
		requestSoap.addProperty("idCont", accountToUpdate.getEmailIdCont());

		@SuppressWarnings("rawtypes")
		SoapObject responseSoap = request(method, requestSoap, envelope);
		
		// Both the null test and the ResponseCode test must pass; any other code, or a null
		// response, reports false.
		return responseSoap != null && responseSoap.getPropertyAsString("ResponseCode").equals("0");
	}

	/**
	 * Passes the server's ResponseText back verbatim, whether it is OK or an error text; null only
	 * when the call itself failed.
	 */
	public static String retrieveLoginInfo(String retrieveType, String retrieveTypeText) {
		// Used as written both in the request element and in the SOAPAction.
		String method = "RetreiveLoginInfo";
		@SuppressWarnings("rawtypes")
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);
		requestSoap.addProperty("retrieveType", retrieveType);
		requestSoap.addProperty("retrieveValue", retrieveTypeText);
		@SuppressWarnings("rawtypes")
		SoapObject responseSoap = request(method, requestSoap);
		return responseSoap != null ? responseSoap.getPropertyAsString("ResponseText") : null;
	}

	/**
	 * Fills the passed Account from the first account the server returns for its account number
	 * and returns true. It returns false, leaving the Account unchanged, on transport failure or a
	 * ResponseText other than OK.
	 */
	public static boolean getFirstAccountByAccountNumber(Account account) {
		String method = "GetAccountsByAcctNumber";
		@SuppressWarnings("rawtypes")
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);
		requestSoap.addProperty("acctNumber", account.getAccountNumber());
		@SuppressWarnings("rawtypes")
		SoapObject responseSoap = request(method, requestSoap);
		
		if (responseSoap == null || !responseSoap.getPropertyAsString("ResponseText").equals(OK)) {
			return false;
		} else {
			// Only index 0 is read; any further accounts returned for the same number are ignored.
			SoapObject accountInfoSoapObject = (SoapObject) ((SoapObject) responseSoap.getProperty("Accounts")).getProperty(0);
			
			// getStringFromObject turns a missing or unreadable field into an empty string, so
			// absent profile fields become "" rather than errors.
			account.setFirstName(getStringFromObject(accountInfoSoapObject ,"FirstName"));
			account.setLastName(getStringFromObject(accountInfoSoapObject ,"LastName"));
			account.setAddress(getStringFromObject(accountInfoSoapObject ,"Address1"));
			account.setCity(getStringFromObject(accountInfoSoapObject ,"City"));
			
			// ContState wins when present; State is the fallback, e.g. an empty ContState and a
			// State of "NY" store "NY".
			String state = getStringFromObject(accountInfoSoapObject ,"ContState");
			if (StringUtil.isStringEmpty(state)) {
				state = getStringFromObject(accountInfoSoapObject ,"State");
			}
			account.setState(state);
			
			account.setZip(getStringFromObject(accountInfoSoapObject ,"Zip"));
			account.setCountry(getStringFromObject(accountInfoSoapObject ,"Country"));
			
			String tempPhone = "";
			// Keys are tried in this order and the loop stops at the first non-empty value; when
			// all are empty, the value kept is the empty result of the last key, HomePhone.
			String[] array = new String[]{"MoblePhone1", "MoblePhone2", "MoblePhone3", "OfficePhone", "ContPhone1", "ContPhone1Ext", 
										  "ContPhone2", "ContPhone2Ext", "ContPhone3", "ContPhone3Ext", "ContPhone4", "ContPhone4Ext", "ContPhone5", "ContPhone5Ext", "ContFax", "ContFax1", "HomePhone"};
			for(int i = 0; i < array.length; i++) {
				tempPhone = getStringFromObject(accountInfoSoapObject , array[i]);
				if(!StringUtil.isStringEmpty(tempPhone)) {
					break;
				}
			}
			account.setPhone(tempPhone);
			
			// Unguarded parse: a missing or non-numeric IdCont reaches Integer.parseInt as text it
			// cannot read and throws out of the method.
			account.setEmailIdCont(Integer.parseInt(getStringFromObject(accountInfoSoapObject ,"IdCont")));
			
			String email = "";
			
			// Each list entry overwrites the previous one, so the last email entry wins. Any
			// failure (no EmailList, a cast error, a bad IdAccountEmail) is swallowed and stops
			// the loop, keeping whatever the earlier entries set.
			try {
				SoapObject emailsSoapObject = (SoapObject) accountInfoSoapObject.getProperty("EmailList");
				for(int i = 0; i < emailsSoapObject.getPropertyCount(); i++) {
					SoapObject temp = (SoapObject) emailsSoapObject.getProperty(i);
					email = getStringFromObject(temp, "Email");
					account.setEmailIdAccountEmail(Integer.parseInt(getStringFromObject(temp, "IdAccountEmail")));
					account.setEmailType(getStringFromObject(temp, "Type"));
					account.setEmailNotification(Boolean.parseBoolean(getStringFromObject(temp, "Notification")));
				}
			} catch (Exception e) {
			}
			
			// The flat email fields are consulted only when the list produced nothing, in the
			// order shown, stopping at the first non-empty one.
			if(StringUtil.isStringEmpty(email)){
				String[] array2 = new String[]{"Email1", "Email2", "ContEmail", "ContEmail1"};
				
				for(int i = 0; i < array2.length; i++) {
					email = getStringFromObject(accountInfoSoapObject , array2[i]);
					if(!StringUtil.isStringEmpty(email)) {
						break;
					}
				}
			}
			
			account.setEmail(email);
			
			account.setPaymentMethod(getStringFromObject(accountInfoSoapObject, "PaymentMethod"));
			
			return true;
		}
	}
	
	/**
	 * Returns stored cards with id, last four digits and expiry only; the last three CreditCard
	 * constructor arguments are null. Returns null on failure and an empty list when the account
	 * has no cards.
	 */
	public static List<CreditCard> getAccountCreditCards(long accountId) {
		String method = "GetAccountCreditCards";
		@SuppressWarnings("rawtypes")
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);
		requestSoap.addProperty("acctId", String.valueOf(accountId));
		
		@SuppressWarnings("rawtypes")
		SoapObject responseSoap = request(method, requestSoap);
		if (responseSoap == null
				|| !responseSoap.getPropertyAsString("ResponseText").equals(
						OK)) {
			return null;
		} else {
			List<CreditCard> creditCards = new ArrayList<CreditCard>();
			SoapObject creditCardSoapObject;
			// The CreditCards container is looked up by name on every pass, both for the bound and
			// for the element.
			for (int i = 0; i < ((SoapObject) responseSoap.getProperty("CreditCards")).getPropertyCount(); ++i) {
				creditCardSoapObject = (SoapObject) ((SoapObject) responseSoap.getProperty("CreditCards")).getProperty(i);
				int cardId = 0;
				try {
					// getPrimitivePropertySafelyAsString gives an empty string for a missing
					// value, which fails the parse and leaves cardId at 0.
					cardId = Integer.parseInt(creditCardSoapObject.getPrimitivePropertySafelyAsString("CardID"));
				} catch (NumberFormatException e) {
				}
				String lastFourNumbers = creditCardSoapObject.getPrimitivePropertySafelyAsString("LastFourNumbers");
				String expDate = creditCardSoapObject.getPrimitivePropertySafelyAsString("ExpDate");
				
				CreditCard creditCard = new CreditCard(cardId, lastFourNumbers, expDate, null, null, null);
				creditCards.add(creditCard);
			}
			return creditCards;
		}
	}

	/**
	 * Sends a full card as a typed AccountCreditCard with the account id alongside; true only when
	 * ResponseText is OK. The second address line and the payment type go out as empty strings.
	 */
	@SuppressWarnings("unchecked")
	public static boolean addNewCreditCard(FullCreditCard newCreditCard, long accountId) {
		String method = "AddCreditCard";
		@SuppressWarnings("rawtypes")
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);
		
		CreditCardSoapObject creditCardSoapObject = new CreditCardSoapObject();
		creditCardSoapObject.cardNumber = newCreditCard.getFullCardNumber();
		creditCardSoapObject.cardExpires = newCreditCard.getExpDate();
		creditCardSoapObject.cardName = newCreditCard.getName();
		creditCardSoapObject.cardZip = newCreditCard.getZipCode();
		creditCardSoapObject.cardAddress1 = newCreditCard.getBillingAddress();
		creditCardSoapObject.cardAddress2 = "";
		creditCardSoapObject.cardCity = newCreditCard.getCity();
		creditCardSoapObject.cardState = newCreditCard.getState();
		// The card type must be set on the card; the name of that type is what gets sent.
		creditCardSoapObject.cardType = newCreditCard.getCardType().getName();
		creditCardSoapObject.cardCountry = newCreditCard.getCountry();
		creditCardSoapObject.cardPmtType = "";
		creditCardSoapObject.cardNotes = newCreditCard.getNotes();
		
		PropertyInfo pi = new PropertyInfo();

		pi.setName("card");
		pi.setValue(creditCardSoapObject);
		pi.setType("AccountCreditCard");
		requestSoap.addProperty(pi);
		// The account id travels under the name idCont, as a string.
		requestSoap.addProperty("idCont", String.valueOf(accountId));
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		// The mapping's class comes from a fresh instance, the same class as the value set on the
		// property above.
		envelope.addMapping(NAMESPACE, "AccountCreditCard", new CreditCardSoapObject().getClass());
		
		@SuppressWarnings("rawtypes")
		SoapObject responseSoap = request(method, requestSoap, envelope);
		
		return responseSoap != null && responseSoap.getPropertyAsString("ResponseText").equals(OK);
	}
	
	/**
	 * Card id is sent as text; true only on a non-null response whose ResponseText is OK.
	 */
	public static boolean deleteCreditCard(int cardId) {
		String method = "DeleteCreditCard";
		@SuppressWarnings("rawtypes")
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);
		requestSoap.addProperty("idCard", String.valueOf(cardId));
		
		@SuppressWarnings("rawtypes")
		SoapObject responseSoap =  request(method, requestSoap);
		
		return responseSoap != null && responseSoap.getPropertyAsString("ResponseText").equals(OK);
	}

	/**
	 * Runs one to three RateQuote calls that differ only in whether city and zip are sent, then
	 * merges them so each vehicle type appears once. For example, cityZip and zip set with an
	 * address pickup give two quotes, one with city and zip and one with zip only; both lists are
	 * merged by removeDoubleRates. With no flags, or with neither end at an address, one quote is
	 * sent without city or zip.
	 */
	public static List<Rate> getRatesForCurrentReservationLoop(Context context, Reservation reservation, double filterOutValue, boolean cityZip, boolean city, boolean zip) {
		List<Rate> rates = new ArrayList<Rate>();
		// With a flag set and either end at an address, one quote is run per set flag. Every other
		// trip gets a single quote sent without city or zip.
		if ((cityZip || city || zip)
				&& (reservation.getPickupType() == Reservation.PointType.ADDRESS
				|| reservation.getDropoffType() == Reservation.PointType.ADDRESS)) {
			reservation.getPickupAddressLimo();
			reservation.getDropoffAddressLimo();
			
			if (cityZip) { // CITY and ZIP
				rates.addAll(getRatesForCurrentReservation(context, reservation, filterOutValue, true, true));
			}
			if (city) { // CITY
				rates.addAll(getRatesForCurrentReservation(context, reservation, filterOutValue, true, false));
			}
			if (zip) { // ZIP
				rates.addAll(getRatesForCurrentReservation(context, reservation, filterOutValue, false, true));
			}
		} else {
			// no address point
			rates.addAll(getRatesForCurrentReservation(context, reservation, filterOutValue, false, false));
		}
		
		// The merge keeps one rate per vehicle type code and drops the input order.
		return removeDoubleRates(rates);
	}
	
	/**
	 * Builds one RateQuote request from the reservation's pickup, stops and dropoff and returns
	 * the parsed rates, dropping any at or below filterOutValue. It never returns null; on failure
	 * the list is empty, so callers can addAll directly. useCity and useZip only affect address
	 * points.
	 */
	public static List<Rate> getRatesForCurrentReservation(Context context, Reservation reservation, double filterOutValue, boolean useCity, boolean useZip) {
		String method = "RateQuote";
		@SuppressWarnings("rawtypes")
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);
		
		RateInfoSoapObject rateInfoSoapObject = new RateInfoSoapObject();

		rateInfoSoapObject.rateType = reservation.getRateType();
		
		Calendar date = Calendar.getInstance();
		// For a rate lookup, the quote uses the current time instead of the reservation time.
		if (reservation.getAction() != ReservationActivity.RATE_LOOKUP_ACTION) {
			// The reservation's own Calendar is used for every other action.
			date = reservation.getTime();
		}
		// The Calendar's instant is what gets sent; ksoap2's MarshalDate, registered in request,
		// writes it.
		rateInfoSoapObject.puDateTime = new Date(date.getTimeInMillis());
		
		// The logged-in user's id, cast to int, is the primary passenger; 0 when no one is logged
		// in.
		int primaryPaxId = 0;
		if(PrefsManager.isUserLoggedIn(context)){
			primaryPaxId = (int)PrefsManager.getUserID(context);
		}
		
		rateInfoSoapObject.primaryPaxId = primaryPaxId;
		// The count includes the main passenger: two additional passengers make a paxCount of 3.
		rateInfoSoapObject.paxCount = reservation.getAdditionalPassengers() + 1;
		
		rateInfoSoapObject.serviceType = reservation.getServiceType().getServiceTypeCode(context);

		// Vehicle is optional in a quote; leaving it out asks for rates across vehicle types,
		// while importReservation requires one.
		if (reservation.getVehicle() != null) {
			rateInfoSoapObject.vehicleType = reservation.getVehicle().getCode();
		}

		// Hours are sent for hourly service, or for any service where hours were entered.
		if (reservation.getServiceType() == ServiceType.HOURLY || reservation.getNumberOfHours() > 0) {
			rateInfoSoapObject.hourCount = reservation.getNumberOfHours();
		}
		
		if (!StringUtil.isStringEmpty(reservation.getPromoCode())) {
			rateInfoSoapObject.promoCode = reservation.getPromoCode();
		}
		
		/**
		 * 
		 *  Pickup
		 *
		 */
		RoutingItemSoapObject pickupRoutingItemSoapObject = new RoutingItemSoapObject();
		
		// The pickup kind follows the service type, while the dropoff kind below follows the
		// dropoff point type. Airline and flight go into the misc fields only when flight display
		// for pickups is enabled.
		if (reservation.getServiceType() == ServiceType.AIRPORT_PICKUP) {
			pickupRoutingItemSoapObject.locationType = "AIR";
			pickupRoutingItemSoapObject.riName = reservation.getPickupAirport().getName();
			pickupRoutingItemSoapObject.riAddr1 = reservation.getPickupAirport().getCode();
			if (PrefsManager.AirlineFlightDisplay.isAirPortPickupEnabled(context)) {
				pickupRoutingItemSoapObject.riMisc1 = reservation.getPickupAirline().getName();
				pickupRoutingItemSoapObject.riMisc2 = reservation.getPickupAirline().getCode();
				pickupRoutingItemSoapObject.riMisc3 = String.valueOf(reservation.getPickupFlightNumber());
			}
		} else {
			pickupRoutingItemSoapObject.locationType = "ADDR";
			pickupRoutingItemSoapObject.riAddr1 = reservation.getPickupAddressLimo().getAddress1();
			if (!StringUtil.isStringEmpty(reservation.getPickupAddressLimo().getAddress2())) {
				pickupRoutingItemSoapObject.riAddr2 = reservation.getPickupAddressLimo().getAddress2();
			}
			if (!StringUtil.isStringEmpty(reservation.getPickupAddressLimo().getState())) {
				pickupRoutingItemSoapObject.riState = reservation.getPickupAddressLimo().getState();
			}
			if (!StringUtil.isStringEmpty(reservation.getPickupAddressLimo().getCountry())) {
				pickupRoutingItemSoapObject.riCountry = reservation.getPickupAddressLimo().getCountry();
			}
			// City and zip are the only fields gated by useCity and useZip; these are what differ
			// between the loop's quote variants.
			if (!StringUtil.isStringEmpty(reservation.getPickupAddressLimo().getCity()) && useCity) {
				pickupRoutingItemSoapObject.riCity = reservation.getPickupAddressLimo().getCity();
			}
			if (!StringUtil.isStringEmpty(reservation.getPickupAddressLimo().getZip()) && useZip) {
				pickupRoutingItemSoapObject.riZip = reservation.getPickupAddressLimo().getZip();
			}
		}
		// Coordinates are optional: any exception here, such as a missing LatLng, is swallowed and
		// the latitude and longitude keep their defaults. Doubles are narrowed to float.
		try {
			pickupRoutingItemSoapObject.riLatitude = (float) reservation.getPickupLatLng().latitude;
			pickupRoutingItemSoapObject.riLongitude = (float) reservation.getPickupLatLng().longitude;
		} catch (Exception e) {
		}
		
		// Route numbering: pickup is id and position 1, stop i is id and position i+2, dropoff is
		// id stops+2 at position 99. With two stops that gives PU 1/1, ST 2/2 and 3/3, and DO id 4
		// at position 99.
		pickupRoutingItemSoapObject.riId = 1;
		pickupRoutingItemSoapObject.riType = "PU";
		pickupRoutingItemSoapObject.riPosition = 1;
		rateInfoSoapObject.tripRoutes.add(pickupRoutingItemSoapObject);
		
		/**
		 * 
		 *  Stops
		 *
		 */
		for (int i = 0; i < reservation.getArrayStopsAddressLimo().size(); i++) {
			Stop stop = reservation.getArrayStopsAddressLimo().get(i);
			RoutingItemSoapObject stopRoutingItemSoapObject = new RoutingItemSoapObject();
			// A stop that is neither an address nor an airport gets no location type or address,
			// only coordinates and numbering.
			if (stop.getStopType() == Reservation.PointType.ADDRESS) {
				stopRoutingItemSoapObject.locationType = "ADDR";
				stopRoutingItemSoapObject.riAddr1 = stop.getStopAddressLimo().getAddress1();
				if (!StringUtil.isStringEmpty(stop.getStopAddressLimo().getAddress2())) {
					stopRoutingItemSoapObject.riAddr2 = stop.getStopAddressLimo().getAddress2();
				}
				if (!StringUtil.isStringEmpty(stop.getStopAddressLimo().getState())) {
					stopRoutingItemSoapObject.riState = stop.getStopAddressLimo().getState();
				}
				if (!StringUtil.isStringEmpty(stop.getStopAddressLimo().getCountry())) {
					stopRoutingItemSoapObject.riCountry = stop.getStopAddressLimo().getCountry();
				}
				if (!StringUtil.isStringEmpty(stop.getStopAddressLimo().getCity()) && useCity) {
					stopRoutingItemSoapObject.riCity = stop.getStopAddressLimo().getCity();
				}
				if (!StringUtil.isStringEmpty(stop.getStopAddressLimo().getZip()) && useZip) {
					stopRoutingItemSoapObject.riZip = stop.getStopAddressLimo().getZip();
				}
			} else if (stop.getStopType() == Reservation.PointType.AIRPORT) {
				stopRoutingItemSoapObject.locationType = "AIR";
				stopRoutingItemSoapObject.riName = stop.getStopAirport().getName();
				stopRoutingItemSoapObject.riAddr1 = stop.getStopAirport().getCode();
			}
			try {
				stopRoutingItemSoapObject.riLatitude = (float) stop.getStopLatLng().latitude;
				stopRoutingItemSoapObject.riLongitude = (float) stop.getStopLatLng().longitude;
			} catch (Exception e) {
			}
			// Numbers continue after the pickup, so stop index 0 becomes 2.
			stopRoutingItemSoapObject.riId = i + 2;
			stopRoutingItemSoapObject.riType = "ST";
			stopRoutingItemSoapObject.riPosition = i + 2;
			rateInfoSoapObject.tripRoutes.add(stopRoutingItemSoapObject);
		}

		/**
		 * 
		 *  Dropoff
		 *
		 */
		RoutingItemSoapObject dropoffRoutingItemSoapObject = new RoutingItemSoapObject();
		
		if (reservation.getDropoffType() == Reservation.PointType.AIRPORT) {
			dropoffRoutingItemSoapObject.locationType = "AIR";
			dropoffRoutingItemSoapObject.riName = reservation.getDropoffAirport().getName();
			dropoffRoutingItemSoapObject.riAddr1 = reservation.getDropoffAirport().getCode();
			if (PrefsManager.AirlineFlightDisplay.isAirPortDropoffEnabled(context)) {
				dropoffRoutingItemSoapObject.riMisc1 = reservation.getDropoffAirline().getName();
				dropoffRoutingItemSoapObject.riMisc2 = reservation.getDropoffAirline().getCode();
				dropoffRoutingItemSoapObject.riMisc3 = String.valueOf(reservation.getDropoffFlightNumber());
			}
		} else {
			dropoffRoutingItemSoapObject.locationType = "ADDR";
			// hourly rides have no dropoff address
			if (reservation.getServiceType() != ServiceType.HOURLY && reservation.getNumberOfHours() <= 0) {
				dropoffRoutingItemSoapObject.riAddr1 = reservation.getDropoffAddressLimo().getAddress1();
				if (!StringUtil.isStringEmpty(reservation.getDropoffAddressLimo().getAddress2())) {
					dropoffRoutingItemSoapObject.riAddr2 = reservation.getDropoffAddressLimo().getAddress2();
				}
				if (!StringUtil.isStringEmpty(reservation.getDropoffAddressLimo().getAddress2())) {
					dropoffRoutingItemSoapObject.riAddr2 = reservation.getDropoffAddressLimo().getAddress2();
				}
				if (!StringUtil.isStringEmpty(reservation.getDropoffAddressLimo().getState())) {
					dropoffRoutingItemSoapObject.riState = reservation.getDropoffAddressLimo().getState();
				}
				if (!StringUtil.isStringEmpty(reservation.getDropoffAddressLimo().getCountry())) {
					dropoffRoutingItemSoapObject.riCountry = reservation.getDropoffAddressLimo().getCountry();
				}
				if (!StringUtil.isStringEmpty(reservation.getDropoffAddressLimo().getCity()) && useCity) {
					dropoffRoutingItemSoapObject.riCity = reservation.getDropoffAddressLimo().getCity();
				}
				if (!StringUtil.isStringEmpty(reservation.getDropoffAddressLimo().getZip()) && useZip) {
					dropoffRoutingItemSoapObject.riZip = reservation.getDropoffAddressLimo().getZip();
				}
			}
		}
		try {
			dropoffRoutingItemSoapObject.riLatitude = (float) reservation.getDropoffLatLng().latitude;
			dropoffRoutingItemSoapObject.riLongitude = (float) reservation.getDropoffLatLng().longitude;
		} catch (Exception e) {
		}
		// The dropoff id follows the last stop, but its position is fixed at 99 so it sorts after
		// any number of stops.
		dropoffRoutingItemSoapObject.riId = reservation.getArrayStopsAddressLimo().size() + 2;
		dropoffRoutingItemSoapObject.riType = "DO";
		dropoffRoutingItemSoapObject.riPosition = 99;
		
		
		// The dropoff is routed only when it is an airport or the ride has no hours. An hourly
		// trip from an address is quoted with its pickup and stops alone, though the item above
		// was still built.
		if (reservation.getDropoffType() == Reservation.PointType.AIRPORT || (reservation.getServiceType() != ServiceType.HOURLY && reservation.getNumberOfHours() <= 0)) {
			rateInfoSoapObject.tripRoutes.add(dropoffRoutingItemSoapObject);
		}
		
		// Added without a PropertyInfo type; the RateInfo mapping below tells the serializer how
		// to write it.
		requestSoap.addProperty("rateInfo", rateInfoSoapObject);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		envelope.implicitTypes = true;
		envelope.addMapping(NAMESPACE, "RateInfo", rateInfoSoapObject.getClass());
		envelope.addMapping(NAMESPACE, "TripRoutes", rateInfoSoapObject.tripRoutes.getClass());
		// Index 0 is always the pickup, added unconditionally above, so the list cannot be empty
		// here.
		envelope.addMapping(NAMESPACE, "RoutingItem", rateInfoSoapObject.tripRoutes.get(0).getClass());
		
		@SuppressWarnings("rawtypes")
		SoapObject responseSoap = request(method, requestSoap, envelope);

		List<Rate> rates = new ArrayList<Rate>();
		// Success is ResponseCode "0"; anything else, or a null response, returns the still-empty
		// list.
		if (responseSoap == null || !responseSoap.getPropertyAsString("ResponseCode").equals("0")) {
			return rates;
		} else {
			for (int i = 0; i < ((SoapObject) responseSoap.getProperty("Rates")).getPropertyCount(); i++) {
				SoapObject rateSoap = (SoapObject) ((SoapObject) responseSoap.getProperty("Rates")).getProperty(i);
				String description = rateSoap.getPrimitivePropertySafelyAsString("Description");
				String vehTypeCode = rateSoap.getPrimitivePropertySafelyAsString("VehTypeCode");
				// Total and MinHrs are parsed without a guard, so a non-numeric value throws out
				// of the method, unlike the item fields below that fall back to 0.
				double total = Double.parseDouble(rateSoap.getPropertyAsString("Total"));
				double minimumHours = Double.parseDouble(rateSoap.getPropertyAsString("MinHrs"));
				
				List<RateItem> rateItems = new ArrayList<RateItem>();
				for (int j = 0; j < ((SoapObject) rateSoap.getProperty("RateItems")).getPropertyCount(); j++) {
					SoapObject rateItem = (SoapObject) ((SoapObject) rateSoap.getProperty("RateItems")).getProperty(j);
					
					// Each numeric field of a rate item defaults to 0 when absent or unparseable,
					// so one bad field does not drop the item.
					int rateId = 0;
					try {
						rateId = Integer.parseInt(rateItem.getPrimitivePropertySafelyAsString("RateId"));
					} catch (Exception e) {
					}
					int groupId = 0;
					try {
						groupId = Integer.parseInt(rateItem.getPrimitivePropertySafelyAsString("GroupId"));
					} catch (Exception e) {
					}
					String rateDescription = rateItem.getPrimitivePropertySafelyAsString("RateDescription");
					double rate = 0;
					try {
						rate = Double.parseDouble(rateItem.getPrimitivePropertySafelyAsString("Rate"));
					} catch (Exception e) {
					}
					double units = 0;
					try {
						units = Double.parseDouble(rateItem.getPrimitivePropertySafelyAsString("Units"));
					} catch (Exception e) {
					}
					double rateTotal = 0;
					try {
						// Applies the minimum-hours rule to the item configured as the per-hour
						// rate on an hourly reservation: billing goes up to MinHrs and the rate
						// total rises by the difference. Example: rate 50, units 2, MinHrs 3 give
						// a rateTotal of 150, a total that grows by 150 - 100 = 50, and units of
						// 3. In every other case the server's RateTotal is used as sent.
						if (PrefsManager.RatesMaping.getPerHourRate(context) == rateId && minimumHours > units && reservation.getNumberOfHours() > 0) {
							rateTotal = minimumHours * rate;
							total = total + rateTotal - units * rate;
							units = minimumHours;
						} else {
							rateTotal = Double.parseDouble(rateItem.getPrimitivePropertySafelyAsString("RateTotal"));
						}
					} catch (Exception e) {
					}
					
					RateItem item = new RateItem(rateId, groupId, rateDescription, units, rate, rateTotal);
					rateItems.add(item);
				}
				
				// Built with the possibly adjusted total, so filtering and merging see the
				// minimum-hours figure.
				Rate newRate = new Rate(description, vehTypeCode, total, minimumHours);
				newRate.setRateItems(rateItems);

				// A filterOutValue of -1 keeps every rate; any other value keeps only totals
				// strictly above it, e.g. 0 drops rates whose total is zero.
				if (filterOutValue == -1 || newRate.getTotal() > filterOutValue) {
					rates.add(newRate);
				}
			}
		}
		
		return rates;
	}
	
	/**
	 * Keeps one rate per vehicle type code; a null code is one more key in the map. A later rate
	 * replaces the kept one when it is cheaper, or when it is positive and the kept one is not.
	 * Example: kept 0 then 120 arrives, 120 replaces it; kept 100 then 80 arrives, 80 replaces it.
	 */
	private static List<Rate>  removeDoubleRates(List<Rate> rates) {
		Map<String, Rate> singleRates = new HashMap<String, Rate>();
		for (Rate rate : rates) {
			String vehCode = rate.getVehTypeCode();
			// The first rate seen for a code is kept as-is.
			if (singleRates.get(vehCode) == null) {
				singleRates.put(vehCode, rate);
			} else {
				if (rate.getTotal() < singleRates.get(vehCode).getTotal() || (rate.getTotal() > 0 && singleRates.get(vehCode).getTotal() <= 0)) {
					singleRates.put(vehCode, rate);
				}
			}
		}
		// Order follows HashMap iteration, not the order the quotes returned.
		return new ArrayList<Rate>(singleRates.values());
	}
	
	/**
	 * Returns null on failure; otherwise one Country per entry, with code and name empty when
	 * absent.
	 */
	public static List<Country> getCountries() {
		String method = "GetCountries";
		@SuppressWarnings("rawtypes")
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);
		@SuppressWarnings("rawtypes")
		SoapObject responseSoap = request(method, requestSoap);
		if (responseSoap == null || !responseSoap.getPropertyAsString("ResponseText").equals(OK)) {
			return null;
		} else {
			List<Country> countries = new ArrayList<Country>();
			for (int i = 0; i < ((SoapObject) responseSoap.getProperty("Countries")).getPropertyCount(); ++i) {
				SoapObject countrySoap = (SoapObject) ((SoapObject) responseSoap.getProperty("Countries")).getProperty(i);
				
				// CountryId is parsed unguarded, so a missing or non-numeric id throws out of the
				// method.
				int id = Integer.parseInt(countrySoap.getPropertyAsString("CountryId"));
				String countryCode = countrySoap.getPrimitivePropertySafelyAsString("CountryCode");
				String countryName = countrySoap.getPrimitivePropertySafelyAsString("CountryName");
				
				Country country = new Country(countryCode, countryName, id);
				countries.add(country);
			}
			return countries;
		}
	}

	/**
	 * Same pattern as getCountries: null on failure, and an AirportId that cannot be parsed throws
	 * out of the method.
	 */
	public static List<Airport> getAirports() {
		String method = "GetAirports";
		@SuppressWarnings("rawtypes")
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);
		@SuppressWarnings("rawtypes")
		SoapObject responseSoap = request(method, requestSoap);
		if (responseSoap == null || !responseSoap.getPropertyAsString("ResponseText").equals(OK)) {
			return null;
		} else {
			List<Airport> airports = new ArrayList<Airport>();
			for (int i = 0; i < ((SoapObject) responseSoap.getProperty("Airports")).getPropertyCount(); ++i) {
				SoapObject airportSoap = (SoapObject) ((SoapObject) responseSoap.getProperty("Airports")).getProperty(i);
				int id = Integer.parseInt(airportSoap.getPropertyAsString("AirportId"));
				String code = airportSoap.getPrimitivePropertySafelyAsString("AirportCode");
				String name = airportSoap.getPrimitivePropertySafelyAsString("AirportName");
				
				Airport airport = new Airport(id, code, name);
				airports.add(airport);
			}
			return airports;
		}
	}
	
	/**
	 * Airlines carry only code and name, so no field here is parsed and a missing value simply
	 * becomes an empty string.
	 */
	public static List<Airline> getAirlines() {
		String method = "GetAirlines";
		@SuppressWarnings("rawtypes")
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);
		
		@SuppressWarnings("rawtypes")
		SoapObject responseSoap = request(method, requestSoap);
		if (responseSoap == null || !responseSoap.getPropertyAsString("ResponseText").equals(OK)) {
			return null;
		} else {
			List<Airline> airlines = new ArrayList<Airline>();
			for (int i = 0; i < ((SoapObject) responseSoap.getProperty("Airlines")).getPropertyCount(); ++i) {
				SoapObject airlineSoap = (SoapObject) ((SoapObject) responseSoap.getProperty("Airlines")).getProperty(i);
				String code = airlineSoap.getPrimitivePropertySafelyAsString("AirlineCode");
				String name = airlineSoap.getPrimitivePropertySafelyAsString("AirlineName");
				Airline airline = new Airline(code, name);
				airlines.add(airline);
			}
			return airlines;
		}
	}

	/**
	 * Sends trip id and trip code, both as text, to cancel the ride on the server.
	 */
	public static boolean cancelRide(Ride ride) {
		String method = "CancelReservation";
		@SuppressWarnings("rawtypes")
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);
		requestSoap.addProperty("idTrip", String.valueOf(ride.getIdTrip()));
		requestSoap.addProperty("tripCode", String.valueOf(ride.getTripCode()));
		SoapObject responseSoap = request(method, requestSoap);
		// CancelReservation reports success through ResponseCode "0"; a refused cancel is a failure.
		return responseSoap != null && responseSoap.getPropertyAsString("ResponseCode").equals("0");
	}

	/**
	 * Copies four time strings from TimeDetails onto the ride and returns true; returns false,
	 * with the ride untouched, on failure.
	 */
	public static boolean getTimeDetails(Ride ride) {
		String method = "GetTimeDetails";
		@SuppressWarnings("rawtypes")
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);
		requestSoap.addProperty("idTrip", String.valueOf(ride.getIdTrip()));
		requestSoap.addProperty("tripCode", String.valueOf(ride.getTripCode()));
		@SuppressWarnings("rawtypes")
		SoapObject responseSoap = request(method, requestSoap);
		
		if (responseSoap == null || !responseSoap.getPropertyAsString("ResponseText").equals(OK)) {
			return false;
		} else {
			// Each value below goes through getStringFromObject, so a field missing from
			// TimeDetails becomes an empty string.
			SoapObject timeDetailsSoap = (SoapObject) responseSoap.getPropertySafely("TimeDetails");

			ride.setDropoffTime(getStringFromObject(timeDetailsSoap ,"DropOffTime"));
			ride.setInCarTime(getStringFromObject(timeDetailsSoap ,"InCarTime"));
			ride.setEtaTime(getStringFromObject(timeDetailsSoap ,"EtaTime"));
			ride.setPickUpTimeDetails(getStringFromObject(timeDetailsSoap ,"PickUpTime"));
			
			return true;
		}
	}
	
	/**
	 * Searches the account's reservations with the given status over a fixed window and maps each
	 * one into a Ride with rates, driver and route. Only the first page of 50 is requested.
	 * Returns null on failure and an empty list when nothing matches.
	 */
	public static List<Ride> searchReservations(String accountNumber, Ride.RideStatus rideStatus) {
		String method = "SearchReservations";
		@SuppressWarnings("rawtypes")
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);

		SearchOptionsSoapObject searchOptionsSoapObject = new SearchOptionsSoapObject();
		
		// The zone's raw offset is added to the current UTC instant, so the Date carries local
		// wall-clock time; getRawOffset leaves out any daylight-saving shift. A UTC+2 zone adds
		// 7,200,000 ms.
		int offset = TimeZone.getDefault().getRawOffset();
		long currentDate = new Date().getTime() + offset;
		
		if (rideStatus == Ride.RideStatus.UPCOMING) {
			searchOptionsSoapObject.dateStart = new Date(currentDate);
			// The window runs from now to 1000 days ahead: 1000L*60*60*24*1000 = 86,400,000,000
			// ms. The long literal keeps the product from overflowing int.
			searchOptionsSoapObject.dateEnd = new Date(currentDate + (1000L * 60 * 60 * 24 * 1000));
		} else {
			searchOptionsSoapObject.dateEnd = new Date(currentDate);
			// Past rides span the last 30 days: 2,592,000,000 ms, which already exceeds int range,
			// hence the 1000L.
			searchOptionsSoapObject.dateStart = new Date(currentDate - (1000L * 60 * 60 * 24 * 30));
		}
		// Page 1 of size 50: a 51st matching reservation is not returned.
		searchOptionsSoapObject.pageIndex = 1;
		searchOptionsSoapObject.pageSize = 50;
		searchOptionsSoapObject.reservationStatus = rideStatus.getCode();
		searchOptionsSoapObject.acctNumber = accountNumber;

		PropertyInfo pi = new PropertyInfo();

		pi.setName("searchOptions");
		pi.setValue(searchOptionsSoapObject);
		pi.setType("SearchReservationsData");
		requestSoap.addProperty(pi);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		envelope.addMapping(NAMESPACE, "SearchReservationsData", searchOptionsSoapObject.getClass());
		
		@SuppressWarnings("rawtypes")
		SoapObject responseSoap = request(method, requestSoap, envelope);

		// Any failure yields null here, unlike the rate quote, which yields an empty list.
		if (responseSoap == null || !responseSoap.getPropertyAsString("ResponseText").equals(OK)) {
			return null;
		} else {
			List<Ride> rides = new ArrayList<Ride>();
			for (int i = 0; i < ((SoapObject) responseSoap.getProperty("Reservations")).getPropertyCount(); ++i) {
				
				Ride ride = new Ride();
				
				SoapObject rideSoap = (SoapObject) ((SoapObject) responseSoap.getProperty("Reservations")).getProperty(i);
				
				// A missing or non-numeric IdTrip leaves the ride with id 0.
				int idTrip = 0;
				try {
					idTrip = Integer.parseInt(rideSoap.getPropertyAsString("IdTrip"));
				} catch (Exception e) {
				}
				ride.setIdTrip(idTrip);
				String pickupTime = rideSoap.getPrimitivePropertySafelyAsString("PickUpTime");
				ride.setPickupTime(pickupTime);
				String pickUpDate = rideSoap.getPrimitivePropertySafelyAsString("PickUpDate");
				// The date arrives with a midnight time, which is swapped for the pickup time so
				// one string holds both. A value ending in T00:00:00 with PickUpTime 14:30:00 ends
				// in T14:30:00; a date with any other time part is left unchanged.
				pickUpDate = pickUpDate.replace("T00:00:00", "T" + pickupTime);
				ride.setPickupDate(Util.convertStringToDate(pickUpDate, "yyyy-MM-dd'T'HH:mm:ss"));
				String tripCode = rideSoap.getPrimitivePropertySafelyAsString("TripCode");
				ride.setTripCode(tripCode);
				String tripConfNumber = rideSoap.getPrimitivePropertySafelyAsString("TripConfNumber");
				ride.setTripConfNumber(tripConfNumber);
				String serviceType = rideSoap.getPrimitivePropertySafelyAsString("ServiceType");
				ride.setServiceType(serviceType);
				String passengerFirstName = rideSoap.getPrimitivePropertySafelyAsString("PassengerFirstName");
				ride.setPassengerFirstName(passengerFirstName);
				String passengerLastName = rideSoap.getPrimitivePropertySafelyAsString("PassengerLastName");
				ride.setPassengerLastName(passengerLastName);
				String vehicleType = rideSoap.getPrimitivePropertySafelyAsString("VehicleType");
				ride.setVehicleType(vehicleType);
				
				int numberOfPassenger = 0;
				try {
					// NumberOfPax counts the main passenger and the ride stores only additional
					// ones, so 3 becomes 2. If the parse fails, the subtraction never runs and the
					// value stays 0.
					numberOfPassenger = Integer.parseInt(rideSoap.getPropertyAsString("NumberOfPax")) - 1;
				} catch (Exception e) {
				}
				ride.setAdditionalPassenger(numberOfPassenger);
				double rideDuration = 0;
				try {
					rideDuration = Double.parseDouble(rideSoap.getPropertyAsString("RideDuration"));
				} catch (Exception e) {
				}
				ride.setRideDuration(rideDuration);
				
				int numberOfLuggage = 0;
				try {
					numberOfLuggage = Integer.parseInt(rideSoap.getPropertyAsString("NumberOfLuggage"));
				} catch (Exception e) {
				}
				ride.setLuggage(numberOfLuggage);
					
				// The total is optional: an empty or non-numeric value leaves the ride's total
				// unset.
				String totalInString = ((SoapObject) rideSoap.getProperty("RatesMapping")).getPrimitivePropertySafelyAsString("Total"); 
				if (!StringUtil.isStringEmpty(totalInString)) {
					try {
						double total = Double.parseDouble(totalInString);
						ride.setTotal(total);
					} catch (NumberFormatException e) {
					}
				}
				
				// Units are parsed as an int, so a decimal value such as 2.5 fails and leaves the
				// per-hour units unset.
				String perHourUnitStr = ((SoapObject) ((SoapObject) rideSoap.getProperty("RatesMapping")).getProperty("PerHourRate")).getPrimitivePropertySafelyAsString("Units");
				if (!StringUtil.isStringEmpty(perHourUnitStr)) {
					try {
						int perHourRateUnits = Integer.parseInt(perHourUnitStr);	
						ride.setPerHourRateUnits(perHourRateUnits);
					} catch (NumberFormatException e) {
					}
				}
				
				// A driver is attached only when DriverId is positive; a missing Driver object, an
				// unparseable id or a missing name or phone field leaves the ride without one.
				try {
					SoapObject driverSoap = (SoapObject) rideSoap.getPropertySafely("Driver");
					long driverId = Long.parseLong(driverSoap.getPrimitivePropertySafelyAsString("DriverId"));
					if(driverId > 0){
						Driver driver = new Driver();
						driver.setId(driverId);
						driver.setFirstName(driverSoap.getPropertyAsString("DriverFName"));
						driver.setLastName(driverSoap.getPropertyAsString("DriverLName"));
						driver.setName(driverSoap.getPropertyAsString("DriverName"));
						driver.setPhone(driverSoap.getPropertyAsString("CellPhone"));
						ride.setDriver(driver);
					}
				} catch (Exception e) {
				}
				
				String tripStatusCode = rideSoap.getPrimitivePropertySafelyAsString("TripStatusCode");
				ride.setTripStatusCode(tripStatusCode);
				
				// Route items are rebuilt in the order the server lists them and appended to the
				// list the Ride returns.
				for (int j = 0; j < ((SoapObject) rideSoap.getProperty("RideRouteBlock")).getPropertyCount(); ++j) {
					SoapObject routingItem = (SoapObject) ((SoapObject) rideSoap.getProperty("RideRouteBlock")).getProperty(j);
					
					String locationType = getStringFromObject(routingItem, "LocationType");
					String RIAddr1 = getStringFromObject(routingItem, "RIAddr1");
					String RIAddr2 = getStringFromObject(routingItem, "RIAddr2");
					String RICity = getStringFromObject(routingItem, "RICity");
					String RIState = getStringFromObject(routingItem, "RIState");
					String RICountry = getStringFromObject(routingItem, "RICountry");
					String RIZip = getStringFromObject(routingItem, "RIZip");
					
					// Id and position default to 0, and latitude and longitude to 0, when absent
					// or unparseable.
					int RIId = 0;
					try {
						RIId = Integer.parseInt(getStringFromObject(routingItem, "RIId"));
					} catch (Exception e) {
					}
					
					String RIType = getStringFromObject(routingItem, "RIType");
					
					int RIPosition = 0;
					try {
						RIPosition = Integer.parseInt(getStringFromObject(routingItem, "RIPosition"));
					} catch (Exception e) {
					}
					
					float RILatitude = 0;
					try {
						RILatitude = Float.parseFloat(getStringFromObject(routingItem, "RILat"));
					} catch (Exception e) {
					}
					
					float RILongitude = 0;
					try {
						RILongitude = Float.parseFloat(getStringFromObject(routingItem, "RILng"));
					} catch (Exception e) {
					}
					
					String RIMisc1 = getStringFromObject(routingItem, "RIMisc1");
					String RIMisc2 = getStringFromObject(routingItem, "RIMisc2");
					String RIMisc3 = getStringFromObject(routingItem, "RIMisc3");
					
					String RIName = getStringFromObject(routingItem, "RIName");
					
					RoutingItem item = new RoutingItem(locationType, RIAddr1, RIAddr2, RICity, RIState, RICountry, RIZip, RIId, RIType, RIPosition, RIMisc1, RIMisc2, RIMisc3, RIName);
					
					item.setRiLatitude(RILatitude);
					item.setRiLongitude(RILongitude);
					
					ride.getRoutingItems().add(item);
				}
				
				// The status comes from the search argument, not the response; the server's own
				// code is kept separately in tripStatusCode.
				ride.setRideStatus(rideStatus);
				
				rides.add(ride);
			}
			return rides;
		}
	}
	
	/**
	 * Reads a primitive property as text and returns an empty string on any exception, including a
	 * null soapObject. Callers use it wherever a missing field should read as empty rather than
	 * abort the parse.
	 */
	private static String getStringFromObject(SoapObject soapObject, String key) {
		String string = "";
		try {
			string = soapObject.getPrimitivePropertySafelyAsString(key);
		} catch (Exception e) {
		}
		return string;
	}

	/**
	 * Books the reservation by sending a typed Ride with its route, rate breakdown and dispatch
	 * notes. Returns passenger names and the confirmation number from TripInfo, or null when the
	 * call fails or ResponseCode is not "0". The rate slots are filled from the quoted rate items
	 * found under the rate ids configured in preferences.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" ,"rawtypes", "boxing" })
	@SuppressLint("SimpleDateFormat")
	public static ImportReservationResponse importReservation(Context context, Reservation reservation, String accountNumber) {
		String method = "ImportReservation";
		SoapObject requestSoap = new SoapObject(NAMESPACE, method);

		RideSoapObject rideSoapObject = new RideSoapObject();
		
		// Ride Data
		rideSoapObject.rideType = "RES";
		rideSoapObject.rideDuration = reservation.getNumberOfHours();
		
		// Date and time are formatted separately in the device's default time zone; a local 14:05
		// becomes "14:05" (24-hour HH:mm).
		rideSoapObject.pickupDate = new SimpleDateFormat("yyyy-MM-dd").format(reservation.getTime().getTime());
		rideSoapObject.pickupTime = new SimpleDateFormat("HH:mm").format(reservation.getTime().getTime());
		// Main passenger included: one additional passenger makes a count of 2.
		rideSoapObject.numberOfPax = reservation.getAdditionalPassengers() + 1;
		rideSoapObject.passengerFirstName = reservation.getPassenger().getFirstName();
		rideSoapObject.passengerLastName = reservation.getPassenger().getLastName();
		rideSoapObject.passengerEmail = reservation.getPassenger().getEmail();
		rideSoapObject.passengerPhone = reservation.getPassenger().getPhone();
		// Billing contact is the passenger's first and last name joined by a space.
		rideSoapObject.billingContact =  StringUtil.stringAppender(" ", 2, reservation.getPassenger().getFirstName(), reservation.getPassenger().getLastName());
		// A vehicle is required here; unlike the quote, no null check is made.
		rideSoapObject.vehicleType = reservation.getVehicle().getCode();
		rideSoapObject.serviceType = reservation.getServiceType().getServiceTypeCode(context);
		// The currency code comes from an app string resource.
		rideSoapObject.currency = context.getString(R.string.currency_soap);
		rideSoapObject.rideSource = "demosource";
		
		if (!StringUtil.isStringEmpty(reservation.getPromoCode())) {
			rideSoapObject.promoCode = reservation.getPromoCode();
		}
		// The company name stored in preferences is sent as the referral source.
		rideSoapObject.referralSource = PrefsManager.getCompanyName(context);
		
		// Payment info
		switch (reservation.getPayment().getType()) {
		case CASH:
			rideSoapObject.paymentMethod = "cash";
			break;
		case DIRECT_BILLING:
			rideSoapObject.paymentMethod = "direct";
			break;
		case CREDIT_CARD:
			rideSoapObject.paymentMethod = "CC";
			// A FullCreditCard is a card entered in full and sent with all its details; any other
			// card is a stored card referenced only by its id.
			if(reservation.getPayment().getCreditCard() instanceof FullCreditCard){
				FullCreditCard fcc = (FullCreditCard) reservation.getPayment().getCreditCard();
				rideSoapObject.creditCardNumber = fcc.getFullCardNumber();
				rideSoapObject.ccExpDate = fcc.getExpDate();
				rideSoapObject.ccName = fcc.getName();
				rideSoapObject.ccBillingAddr = fcc.getBillingAddress();
				rideSoapObject.ccState = fcc.getState();
				rideSoapObject.ccZip = fcc.getZipCode();
				rideSoapObject.ccNotes = fcc.getNotes();
			}
			else{
				rideSoapObject.CardId = reservation.getPayment().getCreditCard().getCardId();
			}
			break;
		default:
			break;
		}
		
		// The billing account is the account number the caller passes, not one read from the
		// reservation.
		rideSoapObject.billingAccountNumber = accountNumber;
		
		/**
		 *
		 *  Pickup
		 *
		 */
		RoutingItemSoapObject pickupRoutingItemSoapObject = new RoutingItemSoapObject();
		
		// Unlike the quote, an hourly ride with a pickup airport is also sent as an airport
		// pickup.
		if (reservation.getServiceType() == ServiceType.AIRPORT_PICKUP || (reservation.getServiceType() == ServiceType.HOURLY && reservation.getPickupAirport() != null)) {
			pickupRoutingItemSoapObject.locationType = "AIR";
			pickupRoutingItemSoapObject.riName = reservation.getPickupAirport().getName();
			pickupRoutingItemSoapObject.riAddr1 = reservation.getPickupAirport().getCode();
			if (PrefsManager.AirlineFlightDisplay.isAirPortPickupEnabled(context)) {
				pickupRoutingItemSoapObject.riMisc1 = reservation.getPickupAirline().getName();
				pickupRoutingItemSoapObject.riMisc2 = reservation.getPickupAirline().getCode();
				pickupRoutingItemSoapObject.riMisc3 = String.valueOf(reservation.getPickupFlightNumber());
			}
		}
		else {
			pickupRoutingItemSoapObject.locationType = "ADDR";
			pickupRoutingItemSoapObject.riAddr1 = reservation.getPickupAddressLimo().getAddress1();
			if (!StringUtil.isStringEmpty(reservation.getPickupAddressLimo().getAddress2())) {
				pickupRoutingItemSoapObject.riAddr2 = reservation.getPickupAddressLimo().getAddress2();
			}
			// City and zip are always included here when present; the quote's useCity and useZip
			// choices do not apply to the booking.
			if (!StringUtil.isStringEmpty(reservation.getPickupAddressLimo().getCity())) {
				pickupRoutingItemSoapObject.riCity = reservation.getPickupAddressLimo().getCity();
			}
			if (!StringUtil.isStringEmpty(reservation.getPickupAddressLimo().getState())) {
				pickupRoutingItemSoapObject.riState = reservation.getPickupAddressLimo().getState();
			}
			if (!StringUtil.isStringEmpty(reservation.getPickupAddressLimo().getCountry())) {
				pickupRoutingItemSoapObject.riCountry  = reservation.getPickupAddressLimo().getCountry();
			}
			if (!StringUtil.isStringEmpty(reservation.getPickupAddressLimo().getZip())) {
				pickupRoutingItemSoapObject.riZip = reservation.getPickupAddressLimo().getZip();
			}
		}
		try {
			pickupRoutingItemSoapObject.riLatitude = (float) reservation.getPickupLatLng().latitude;
			pickupRoutingItemSoapObject.riLongitude = (float) reservation.getPickupLatLng().longitude;
		} catch (Exception e) {
		}
		
		pickupRoutingItemSoapObject.riId = 1;
		pickupRoutingItemSoapObject.riType = "PU";
		pickupRoutingItemSoapObject.riPosition = 1;
		rideSoapObject.tripRoutes.add(pickupRoutingItemSoapObject);

		/**
		 * 
		 *  Stops
		 *
		 */
		for (int i = 0; i < reservation.getArrayStopsAddressLimo().size(); i++) {
			Stop stop = reservation.getArrayStopsAddressLimo().get(i);
			RoutingItemSoapObject stopRoutingItemSoapObject = new RoutingItemSoapObject();
			if (stop.getStopType() == Reservation.PointType.ADDRESS) {
				stopRoutingItemSoapObject.locationType = "ADDR";
				stopRoutingItemSoapObject.riAddr1 = stop.getStopAddressLimo().getAddress1();
				if (!StringUtil.isStringEmpty(stop.getStopAddressLimo().getAddress2())) {
					stopRoutingItemSoapObject.riAddr2 = stop.getStopAddressLimo().getAddress2();
				}
				if (!StringUtil.isStringEmpty(stop.getStopAddressLimo().getCity())) {
					stopRoutingItemSoapObject.riCity = stop.getStopAddressLimo().getCity();
				}
				if (!StringUtil.isStringEmpty(stop.getStopAddressLimo().getState())) {
					stopRoutingItemSoapObject.riState = stop.getStopAddressLimo().getState();
				}
				if (!StringUtil.isStringEmpty(stop.getStopAddressLimo().getCountry())) {
					stopRoutingItemSoapObject.riCountry = stop.getStopAddressLimo().getCountry();
				}
				if (!StringUtil.isStringEmpty(stop.getStopAddressLimo().getZip())) {
					stopRoutingItemSoapObject.riZip = stop.getStopAddressLimo().getZip();
				}
			} else if (stop.getStopType() == Reservation.PointType.AIRPORT) {
				stopRoutingItemSoapObject.locationType = "AIR";
				stopRoutingItemSoapObject.riName = stop.getStopAirport().getName();
				stopRoutingItemSoapObject.riAddr1 = stop.getStopAirport().getCode();
			}
			try {
				stopRoutingItemSoapObject.riLatitude = (float) stop.getStopLatLng().latitude;
				stopRoutingItemSoapObject.riLongitude = (float) stop.getStopLatLng().longitude;
			} catch (Exception e) {
			}
			stopRoutingItemSoapObject.riId = i + 2;
			stopRoutingItemSoapObject.riType = "ST";
			stopRoutingItemSoapObject.riPosition = i + 2;
			rideSoapObject.tripRoutes.add(stopRoutingItemSoapObject);
		}

		/**
		 *
		 *  Dropoff
		 *
		 */
		RoutingItemSoapObject dropoffRoutingItemSoapObject = new RoutingItemSoapObject();

		// The airport dropoff is decided by the dropoff point type, as in the quote: an airport
		// pickup to an airport keeps the airport pickup service type.
		if (reservation.getDropoffType() == Reservation.PointType.AIRPORT) {
			// Airline and flight are added only when flight display for dropoffs is enabled.
			dropoffRoutingItemSoapObject.locationType = "AIR";
			dropoffRoutingItemSoapObject.riName = reservation.getDropoffAirport().getName();
			dropoffRoutingItemSoapObject.riAddr1 = reservation.getDropoffAirport().getCode();
			if (PrefsManager.AirlineFlightDisplay.isAirPortDropoffEnabled(context)) {
				dropoffRoutingItemSoapObject.riMisc1 = reservation.getDropoffAirline().getName();
				dropoffRoutingItemSoapObject.riMisc2 = reservation.getDropoffAirline().getCode();
				dropoffRoutingItemSoapObject.riMisc3 = String.valueOf(reservation.getDropoffFlightNumber());
			}
		} else {
			dropoffRoutingItemSoapObject.locationType = "ADDR";
			// hourly rides have no dropoff address
			if (reservation.getServiceType() != ServiceType.HOURLY && reservation.getNumberOfHours() <= 0) {
				dropoffRoutingItemSoapObject.riAddr1 = reservation.getDropoffAddressLimo().getAddress1();
				if (!StringUtil.isStringEmpty(reservation.getDropoffAddressLimo().getAddress2())) {
					dropoffRoutingItemSoapObject.riAddr2 = reservation.getDropoffAddressLimo().getAddress2();
				}
				if (!StringUtil.isStringEmpty(reservation.getDropoffAddressLimo().getCity())) {
					dropoffRoutingItemSoapObject.riCity = reservation.getDropoffAddressLimo().getCity();
				}
				if (!StringUtil.isStringEmpty(reservation.getDropoffAddressLimo().getState())) {
					dropoffRoutingItemSoapObject.riState = reservation.getDropoffAddressLimo().getState();
				}
				if (!StringUtil.isStringEmpty(reservation.getDropoffAddressLimo().getCountry())) {
					dropoffRoutingItemSoapObject.riCountry = reservation.getDropoffAddressLimo().getCountry();
				}
				if (!StringUtil.isStringEmpty(reservation.getDropoffAddressLimo().getZip())) {
					dropoffRoutingItemSoapObject.riZip = reservation.getDropoffAddressLimo().getZip();
				}
			}
		}
		try {
			dropoffRoutingItemSoapObject.riLatitude = (float) reservation.getDropoffLatLng().latitude;
			dropoffRoutingItemSoapObject.riLongitude = (float) reservation.getDropoffLatLng().longitude;
		} catch (Exception e) {
		}
		dropoffRoutingItemSoapObject.riId = reservation.getArrayStopsAddressLimo().size() + 2;
		dropoffRoutingItemSoapObject.riType = "DO";
		dropoffRoutingItemSoapObject.riPosition = 99;
		// Unlike the quote, the dropoff is always added; for an hourly address ride it carries
		// only its type, coordinates and numbering.
		rideSoapObject.tripRoutes.add(dropoffRoutingItemSoapObject);
		
		// Rates
		double total = 0;
		// Each component stays 0 unless its preference rate id is non-zero and the reservation has
		// a rate item with that id; the fourteen values add up to the total below.
		double baseRate = 0;
		double perHour = 0;
		double perMile = 0;
		double perPassenger = 0;
		double extraStops = 0;
		double overtime = 0;
		double gratuity = 0;
		double fuelSurcharge = 0;
		double stcSurcharge = 0;
		double discount2 = 0;
		double misc1 = 0;
		double misc2 = 0;
		double misc3 = 0;
		double misc4 = 0;
		boolean isPPMRate = false;
		
		// Base Rate
		if (PrefsManager.RatesMaping.getBaseRate(context) != 0) {
			// With no quoted base item, a positive per-distance price stands in as the base rate
			// and marks the ride as per-distance, which adds a distance line to the dispatch
			// notes.
			RateItem baseRateItem = reservation.getRateItemForId(PrefsManager.RatesMaping.getBaseRate(context));
			if (baseRateItem == null) {
				if (reservation.getPricePPM() > 0) { // it means we have a PPM rate
					baseRate = reservation.getPricePPM();
					isPPMRate = true;
				}
			} else {
				baseRate = baseRateItem.getRateTotal();
			}
			
			// Meet-and-greet is added only to a positive base rate: base 80 plus a configured 15
			// sends 95.
			if (baseRate > 0 && reservation.isMeetAndGreetSelected()) {
				baseRate = baseRate + PrefsManager.MeetAndGreet.getPrice(context);
			}
			
			// The base slot is sent whenever a base rate id is configured, even when the value is
			// 0.
			RateFixedSoapObject baseRateSoapObject = new RateFixedSoapObject();
			baseRateSoapObject.rate = baseRate;
			rideSoapObject.ratesMapping.baseRate = baseRateSoapObject;
		}
		// Per Hour
		if (PrefsManager.RatesMaping.getPerHourRate(context) != 0) {
			// Per-hour sends the rate per unit and the unit count; its total (after any
			// minimum-hours adjustment made in the quote) feeds the sum.
			RateItem perHourRateItem = reservation.getRateItemForId(PrefsManager.RatesMaping.getPerHourRate(context));
			if (perHourRateItem != null) {
				perHour = perHourRateItem.getRateTotal();
				
				RateMultiplySoapObject perHourRateSoapObject = new RateMultiplySoapObject();
				perHourRateSoapObject.ratePerUnit = perHourRateItem.getRate();
				// Units are truncated to int: 2.5 hours is sent as 2.
				perHourRateSoapObject.units = (int) perHourRateItem.getUnits();
				
				rideSoapObject.ratesMapping.perHourRate = perHourRateSoapObject;
			}
		}
		// Per Mile
		if (PrefsManager.RatesMaping.getPerMileRate(context) != 0) {
			RateItem perMileRateItem = reservation.getRateItemForId(PrefsManager.RatesMaping.getPerMileRate(context));
			if (perMileRateItem != null) {
				perMile = perMileRateItem.getRateTotal();
				
				RateMultiplySoapObject perMileRateSoapObject = new RateMultiplySoapObject();
				// Per-mile sends only the rate per unit; no unit count is set.
				perMileRateSoapObject.ratePerUnit = perMileRateItem.getRate();
				
				rideSoapObject.ratesMapping.perMileRate = perMileRateSoapObject;
			}
		}
		// Per Passenger
		if (PrefsManager.RatesMaping.getPerPassengerRate(context) != 0) {
			RateItem perPessangerRateItem = reservation.getRateItemForId(PrefsManager.RatesMaping.getPerPassengerRate(context));
			if (perPessangerRateItem != null) {
				perPassenger = perPessangerRateItem.getRateTotal();
				
				RateMultiplySoapObject perPassengerRateSoapObject = new RateMultiplySoapObject();
				// Per-passenger, like per-mile, sends only the rate per unit.
				perPassengerRateSoapObject.ratePerUnit = perPessangerRateItem.getRate();
				
				rideSoapObject.ratesMapping.perPassengerRate = perPassengerRateSoapObject;
			}
		}
		// Extra Stops
		if (PrefsManager.RatesMaping.getExtraStops(context) != 0) {
			RateItem extraStopsRateItem = reservation.getRateItemForId(PrefsManager.RatesMaping.getExtraStops(context));
			if (extraStopsRateItem != null) {
				extraStops = extraStopsRateItem.getRateTotal();
				
				RateFixedSoapObject extraStopsSoapObject = new RateFixedSoapObject();
				// Fixed-rate slots send the item's rate, while its rate total is what gets summed.
				extraStopsSoapObject.rate = extraStopsRateItem.getRate();
				
				rideSoapObject.ratesMapping.extraStops = extraStopsSoapObject;
			}
		}
		// Overtime Wait
		if (PrefsManager.RatesMaping.getOvertimeWaitTime(context) != 0) {
			RateItem overtimeItem = reservation.getRateItemForId(PrefsManager.RatesMaping.getOvertimeWaitTime(context));
			if (overtimeItem != null) {
				overtime = overtimeItem.getRateTotal();
				
				RateFixedSoapObject overtimeRateSoapObject = new RateFixedSoapObject();
				overtimeRateSoapObject.rate = overtimeItem.getRate();
				
				rideSoapObject.ratesMapping.overtimeWaitTime = overtimeRateSoapObject;
			}
		}
		// Gratuity
		if (PrefsManager.RatesMaping.getGratuity(context) != 0) {
			RateItem gratuityItem = reservation.getRateItemForId(PrefsManager.RatesMaping.getGratuity(context));
			if (gratuityItem != null) {
				gratuity = gratuityItem.getRateTotal();
				
				RatePercentageSoapObject gratuitySoapObject = new RatePercentageSoapObject();
				// Percentage slots send the percentage and its computed total, so the server
				// receives both figures.
				gratuitySoapObject.percentageAmount = gratuityItem.getRate();
				gratuitySoapObject.total = gratuityItem.getRateTotal();
				
				rideSoapObject.ratesMapping.gratuity = gratuitySoapObject;
			}
		}
		// Fuel Surcharge
		if (PrefsManager.RatesMaping.getFuelSurcharge(context) != 0) {
			RateItem fuelSurchargeRateItem = reservation.getRateItemForId(PrefsManager.RatesMaping.getFuelSurcharge(context));
			if (fuelSurchargeRateItem != null) {
				fuelSurcharge = fuelSurchargeRateItem.getRateTotal();
				
				RatePercentageSoapObject fuelSurchargeSoapObject = new RatePercentageSoapObject();
				fuelSurchargeSoapObject.percentageAmount = fuelSurchargeRateItem.getRate();
				fuelSurchargeSoapObject.total = fuelSurchargeRateItem.getRateTotal();
				
				rideSoapObject.ratesMapping.fuelSurcharge = fuelSurchargeSoapObject;
			}
		}
		// STC Surcharge
		if (PrefsManager.RatesMaping.getStcSurcharge(context) != 0) {
			RateItem stcRateItem = reservation.getRateItemForId(PrefsManager.RatesMaping.getStcSurcharge(context));
			if (stcRateItem != null) {
				stcSurcharge = stcRateItem.getRateTotal();
				
				RatePercentageSoapObject stcSurchargeSoapObject = new RatePercentageSoapObject();
				stcSurchargeSoapObject.percentageAmount = stcRateItem.getRate();
				stcSurchargeSoapObject.total = stcRateItem.getRateTotal();
				
				rideSoapObject.ratesMapping.stcSurcharge = stcSurchargeSoapObject;
			}
		}
		// Discount 2
		if (PrefsManager.RatesMaping.getDiscount2(context) != 0) {
			RateItem discount2Item = reservation.getRateItemForId(PrefsManager.RatesMaping.getDiscount2(context));
			if (discount2Item != null) {
				discount2 = discount2Item.getRateTotal();
				
				RateFixedSoapObject discount2SoapObject = new RateFixedSoapObject();
				// The discount is summed with whatever sign its rate total carries; nothing here
				// negates it.
				discount2SoapObject.rate = discount2Item.getRate();
				
				rideSoapObject.ratesMapping.discount2 = discount2SoapObject;
			}
		}
		// Misc 1
		if (PrefsManager.RatesMaping.getMisc1(context) != 0) {
			RateItem misc1Item = reservation.getRateItemForId(PrefsManager.RatesMaping.getMisc1(context));
			if (misc1Item != null) {
				misc1 = misc1Item.getRateTotal();
				
				RateMiscSoapObject rateMiscSoapObject = new RateMiscSoapObject();
				// Misc slots send the item's total as the rate, along with its description as the
				// name.
				rateMiscSoapObject.rate = misc1Item.getRateTotal();
				rateMiscSoapObject.rateName = misc1Item.getRateDescription();
				
				rideSoapObject.ratesMapping.misc1 = rateMiscSoapObject;
			}
		}
		// Misc 2
		if (PrefsManager.RatesMaping.getMisc2(context) != 0) {
			RateItem misc2Item = reservation.getRateItemForId(PrefsManager.RatesMaping.getMisc2(context));
			if (misc2Item != null) {
				misc2 = misc2Item.getRateTotal();
				
				RateMiscSoapObject rateMiscSoapObject = new RateMiscSoapObject();
				rateMiscSoapObject.rate = misc2Item.getRateTotal();
				rateMiscSoapObject.rateName = misc2Item.getRateDescription();
				
				rideSoapObject.ratesMapping.misc2 = rateMiscSoapObject;
			}
		}
		// Misc 3
		if (PrefsManager.RatesMaping.getMisc3(context) != 0) {
			RateItem misc3Item = reservation.getRateItemForId(PrefsManager.RatesMaping.getMisc3(context));
			if (misc3Item != null) {
				misc3 = misc3Item.getRateTotal();
				
				RateMiscSoapObject rateMiscSoapObject = new RateMiscSoapObject();
				rateMiscSoapObject.rate = misc3Item.getRateTotal();
				rateMiscSoapObject.rateName = misc3Item.getRateDescription();
				
				rideSoapObject.ratesMapping.misc3 = rateMiscSoapObject;
			}
		}
		// Misc 4
		if (PrefsManager.RatesMaping.getMisc4(context) != 0) {
			RateItem misc4Item = reservation.getRateItemForId(PrefsManager.RatesMaping.getMisc4(context));
			if (misc4Item != null) {
				misc4 = misc4Item.getRateTotal();
				
				RateMiscSoapObject rateMiscSoapObject = new RateMiscSoapObject();
				rateMiscSoapObject.rate = misc4Item.getRateTotal();
				rateMiscSoapObject.rateName = misc4Item.getRateDescription();
				
				rideSoapObject.ratesMapping.misc4 = rateMiscSoapObject;
			}
		}
		// Total
		total = baseRate + perHour + perMile + perPassenger + extraStops + overtime + gratuity + fuelSurcharge + stcSurcharge + discount2 + misc1 + misc2 + misc3 + misc4;
		// Sum of all fourteen components: base 95, per-hour 150 and gratuity 24 give 269, with the
		// other slots at 0.
		rideSoapObject.ratesMapping.total = total;
		// Dispatch Notes
		String tripDispatchNotes = "";
		
		// The note comes first and each later line starts with a newline, so an empty note leaves
		// the notes starting with a line break.
		if (!StringUtil.isStringEmpty(reservation.getNote())) {
			tripDispatchNotes = reservation.getNote();
		}
		if (isPPMRate) {
			// Distance is formatted to two decimals in the default locale and the unit follows the
			// km setting, e.g. 12.345 becomes "(12.35) km".
			tripDispatchNotes = tripDispatchNotes + "\nRate calculated per distance (" + String.format("%.2f", reservation.getDistance()) + ")";
			if(PrefsManager.PPMConfig.isBasedOnKmEnabled(context)){
				tripDispatchNotes = tripDispatchNotes + " km";
			} else{
				tripDispatchNotes = tripDispatchNotes + " miles";
			}
		}
		// Driver instructions are added only for rides with hours.
		if (!StringUtil.isStringEmpty(reservation.getDriverInstructions()) && reservation.getNumberOfHours() > 0) {
			tripDispatchNotes = tripDispatchNotes + "\nDriver Instructions: " + reservation.getDriverInstructions();
		}
		if (!StringUtil.isStringEmpty(reservation.getFinalDropOff())) {
			tripDispatchNotes = tripDispatchNotes + "\nFinal DropOff: " + reservation.getFinalDropOff();
		}
		
		rideSoapObject.tripDispatchNotes = tripDispatchNotes;
		
		if (AppConfiguration.DEBUG) {
			// Fifteen %.2f placeholders are matched in order by the fifteen arguments below; the
			// meet-and-greet price is appended by concatenation and takes no placeholder.
			String logText = "Base Rate: %.2f";
			if (isPPMRate) {
				logText += " (Prices Per Mile)";
			}
			if (reservation.isMeetAndGreetSelected()) {
				logText += "\n Meet And Greet: " + PrefsManager.MeetAndGreet.getPrice(context) + " (Price allready added to Base Rate)";
			}
			logText += " \n Per hour: %.2f \n Per mile: %.2f \n Per passenger: %.2f \n Extra stops: %.2f \n Overtime wait: %.2f \n Gratuity: %.2f \n Fuel surcharge: %.2f \n STC surcharge: %.2f \n Discount 2: %.2f \n Misc1: %.2f \n Misc2: %.2f \n Misc3: %.2f \n Misc4: %.2f \n Total: %.2f";
			logText = String.format(logText, baseRate, perHour, perMile, perPassenger, extraStops, overtime, gratuity, fuelSurcharge, stcSurcharge, discount2, misc1, misc2, misc3, misc4, total);
			Log.i(TAG, logText);
		}
		
		PropertyInfo pi = new PropertyInfo();
		pi.setName("ride");
		pi.setValue(rideSoapObject);
		pi.setType("Ride");
		requestSoap.addProperty(pi);
		
		// Every nested type needs a mapping; RoutingItem's class is taken from the pickup at index
		// 0, which is always present.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		envelope.addMapping(NAMESPACE, "Ride", rideSoapObject.getClass());
		envelope.addMapping(NAMESPACE, "RideRouteBlock", rideSoapObject.tripRoutes.getClass());
		envelope.addMapping(NAMESPACE, "RoutingItem", rideSoapObject.tripRoutes.get(0).getClass());
		envelope.addMapping(NAMESPACE, "RatesMapping", new RatesMappingSoapObject().getClass());
		envelope.addMapping(NAMESPACE, "RateFixed", new RateFixedSoapObject().getClass());
		envelope.addMapping(NAMESPACE, "RateMultiply", new RateMultiplySoapObject().getClass());
		envelope.addMapping(NAMESPACE, "RatePercentage", new RatePercentageSoapObject().getClass());
		envelope.addMapping(NAMESPACE, "RateMisc", new RateMiscSoapObject().getClass());

		// Added on top of the date and float marshals that request registers, so the double rate
		// fields can be serialized.
		MarshalDouble md = new MarshalDouble();
		md.register(envelope);

		SoapObject responseSoap = request(method, requestSoap, envelope);
		
		ImportReservationResponse importReservationResponse;

		// Success is ResponseCode "0"; any other result gives null.
		if (responseSoap == null || !responseSoap.getPropertyAsString("ResponseCode").equals("0")) {
			importReservationResponse = null;
		} else {
			// The names and confirmation number are read with getPrimitivePropertySafelyAsString,
			// so missing values become empty strings.
			SoapObject tripInfoSoapObject = (SoapObject) responseSoap.getProperty("TripInfo");
			
			String firstName = tripInfoSoapObject.getPrimitivePropertySafelyAsString("TripPassFName");
			String lastName = tripInfoSoapObject.getPrimitivePropertySafelyAsString("TripPassLName");
			String confirmationNumber = tripInfoSoapObject.getPrimitivePropertySafelyAsString("TripConfirmationNumber");
			
			importReservationResponse = new ImportReservationResponse(firstName, lastName, confirmationNumber);
		}

		return importReservationResponse;
	}
}
