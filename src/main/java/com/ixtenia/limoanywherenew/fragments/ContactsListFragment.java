/*
 * Shows the device's contact names in an alphabetically sectioned list with a pinned header, an
 * index bar and a search filter, and turns a tapped contact into the reservation's passenger. When
 * no names are held, onStart runs LoadContacts in the background; populateContactList fills
 * listContacts and listSectionPos, and setListAdapter then wires the adapter, header, index bar
 * and preview to the list on the UI thread. onSaveInstanceState saves both lists and the search
 * text, and onCreateView restores them, so a rotation does not reload the contacts. Typing filters
 * the adapter and hides the index bar while the filter is non-empty. A link leads to
 * AddNewPassengerFragment for manual entry.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.adapters.PinnedHeaderAdapter;
import com.ixtenia.limoanywherenew.customviews.contactlist.IndexBarView;
import com.ixtenia.limoanywherenew.customviews.contactlist.PinnedHeaderListView;
import com.ixtenia.limoanywherenew.entities.Passenger;
import com.ixtenia.limoanywherenew.util.Util;

import java.util.ArrayList;
import java.util.Locale;

public class ContactsListFragment extends ReservationFragment implements OnItemClickListener
{

	/**
	 * Kept because setListAdapter can run later, from onPostExecute, and still needs to inflate
	 * the header, index bar and preview views.
	 */
	private LayoutInflater inflater;
	private ViewGroup viewGroup;
	private PinnedHeaderListView lvContacts;
	private EditText etSearch;
	private PinnedHeaderAdapter adapter;
	private TextView addPassengerManually;

	/**
	 * listContacts mixes section header letters and names in display order; listSectionPos holds
	 * the index of each header. For example, Adam, Anna, Bob and 3M (if 3M fails the letter check)
	 * give [A, Adam, Anna, B, Bob, #, 3M] with positions [0, 3, 5].
	 */
	ArrayList<String> listContacts = new ArrayList<String>();
	ArrayList<Integer> listSectionPos = new ArrayList<Integer>();

	View.OnClickListener onAddPassengerManuallyClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick( View v )
		{
			if( getActivity() instanceof ReservationActivity )
				((ReservationActivity) getActivity()).changeFragment( AddNewPassengerFragment.class, true );
		}
	};

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		this.inflater = inflater;
		viewGroup = (ViewGroup) inflater.inflate( R.layout.fragment_contacts_list, container, false );

		addPassengerManually = (TextView) viewGroup.findViewById( R.id.fcl_add );
		addPassengerManually.setOnClickListener( onAddPassengerManuallyClickListener );

		etSearch = (EditText) viewGroup.findViewById( R.id.fcl_search );
		lvContacts = (PinnedHeaderListView) viewGroup.findViewById( R.id.fcl_list );

		// Restore state during rotation
		if( savedInstanceState != null )
		{
			// Bundle returns null for a missing key, and empty lists are never saved, so a null
			// here makes onStart reload the contacts.
			listContacts = savedInstanceState.getStringArrayList( "listContacts" );
			listSectionPos = savedInstanceState.getIntegerArrayList( "listSectionPos" );

			// The adapter is built now only when both lists came back; otherwise adapter stays
			// null until LoadContacts finishes.
			if( listContacts != null && !listContacts.isEmpty() && listSectionPos != null && !listSectionPos.isEmpty() )
			{
				setListAdapter();
			}

			String constraint = savedInstanceState.getString( "constraint" );
			if( constraint != null && constraint.length() > 0 )
			{
				etSearch.setText( constraint );
				// The filter watcher is added only in onStart, so the restored text filters here.
				if( adapter != null )
					adapter.getFilter().filter( constraint );
				setIndexBarViewVisibility( constraint );
			}
		}

		return viewGroup;
	}

	@Override
	public void onStart()
	{
		// Contacts load only when nothing was restored or loaded earlier, which avoids a second
		// query after a rotation.
		if( listContacts == null || listContacts.isEmpty() )
			new LoadContacts().execute();
		etSearch.addTextChangedListener( filterTextWatcher );
		super.onStart();
	}

	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		// Empty lists are left out on purpose; on restore their absence reads as null and triggers
		// a reload.
		if( listContacts != null && !listContacts.isEmpty() )
		{
			outState.putStringArrayList( "listContacts", listContacts );
		}
		if( listSectionPos != null && !listSectionPos.isEmpty() )
		{
			outState.putIntegerArrayList( "listSectionPos", listSectionPos );
		}

		// Save state with what's typed
		String searchText = etSearch.getText().toString();
		// An empty search is not saved, so onCreateView skips filtering on restore.
		if( searchText != null && searchText.length() > 0 )
			outState.putString( "constraint", searchText );

		super.onSaveInstanceState( outState );
	}

	private TextWatcher filterTextWatcher = new TextWatcher()
	{

		@Override
		public void onTextChanged( CharSequence s, int start, int before, int count )
		{
		}

		@Override
		public void beforeTextChanged( CharSequence s, int start, int count, int after )
		{
		}

		@Override
		public void afterTextChanged( Editable s )
		{
			String constraint = s.toString();
			if( adapter != null )
			{
				if( constraint != null )
				{
					adapter.getFilter().filter( constraint );
				}
			}

			// Clearing the search scrolls back to the top of the full list.
			if( constraint.isEmpty() )
			{
				lvContacts.setSelection( 0 );
			}

			setIndexBarViewVisibility( constraint );
		}
	};

	/**
	 * The index bar is shown only when the constraint is null or empty.
	 */
	private void setIndexBarViewVisibility( String constraint )
	{
		if( constraint != null && !constraint.isEmpty() )
		{
			// hides index bar view
			lvContacts.setIndexBarVisibility( false );
		}
		else
		{
			lvContacts.setIndexBarVisibility( true );
		}
	}

	private void setListAdapter()
	{
		// The adapter and the index bar get the same list objects that populateContactList fills,
		// so each entry in listSectionPos must be a valid index into listContacts.
		adapter = new PinnedHeaderAdapter( inflater, listContacts, listSectionPos );
		lvContacts.setAdapter( adapter );

		// setup pinnedHeader view
		View pinnedHeaderView = inflater.inflate( R.layout.header_field, lvContacts, false );
		lvContacts.setPinnedHeaderView( pinnedHeaderView );

		// setup index bar view
		IndexBarView indexBarView = (IndexBarView) inflater.inflate( R.layout.index_bar_view, lvContacts, false );
		indexBarView.setData( lvContacts, listContacts, listSectionPos );
		lvContacts.setIndexBarView( indexBarView );

		// setup index bar preview view
		View previewTextView = inflater.inflate( R.layout.index_bar_preview_view, lvContacts, false );
		lvContacts.setPreviewView( previewTextView );

		lvContacts.setOnScrollListener( adapter );

		// setup item on click listener
		lvContacts.setOnItemClickListener( this );

	}

	/**
	 * The contacts query runs off the UI thread; the adapter is attached only in onPostExecute,
	 * back on the UI thread.
	 */
	private class LoadContacts extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground( Void... params )
		{
			populateContactList();
			return null;
		}

		@Override
		protected void onPostExecute( Void result )
		{
			// Not when the user has left the screen meanwhile.
			if( isAdded() )
				setListAdapter();
			super.onPostExecute( result );
		}

	}

	/**
	 * Clears and refills the lists in place, or creates them when a restore left them null, so
	 * objects already given to an adapter stay the same ones. The input must be sorted by name,
	 * because a header is added only when the initial differs from the previous one.
	 */
	private void populateContactList()
	{
		// Get contacts
		Cursor c = getContacts();
		// Move to first entry
		c.moveToFirst();

		if( listContacts != null )
			listContacts.clear();
		else
			listContacts = new ArrayList<String>();

		if( listSectionPos != null )
			listSectionPos.clear();
		else
			listSectionPos = new ArrayList<Integer>();

		int displayNameIndex = c.getColumnIndex( Phone.DISPLAY_NAME );
		String prev_section = "";
		ArrayList<String> listSpecialCharacters = new ArrayList<String>();

		while( c.isAfterLast() == false )
		{
			// The first character is upper-cased so that a and A fall into one section; the query
			// excludes empty names, so substring(0, 1) has a character to take.
			String current_section = c.getString( displayNameIndex ).substring( 0, 1 ).toUpperCase( Locale.getDefault() );

			if( Util.isValidExpresion( current_section, Util.LETTER_PATTERN ) )
			{
				// Because the names arrive sorted, equal initials come one after another, so each
				// letter gets a single header.
				if( prev_section.equals( current_section ) == false )
				{
					// Adding a new section
					listContacts.add( current_section );
					listContacts.add( c.getString( displayNameIndex ) );
					listSectionPos.add( listContacts.indexOf( current_section ) );
					prev_section = current_section;
				}
				else
				{
					listContacts.add( c.getString( displayNameIndex ) );
				}
			}
			else
			{
				// Names whose first character fails the pattern check are held aside and appended
				// under # after all letter sections.
				listSpecialCharacters.add( c.getString( displayNameIndex ) );
			}

			c.moveToNext();
		}
		c.close();

		// Add a section at the end for special characters
		listSectionPos.add( listContacts.size() );
		listContacts.add( "#" );
		int size = listSpecialCharacters.size();
		for( int i = 0; i < size; i++ )
		{
			listContacts.add( listSpecialCharacters.get( i ) );
		}
	}

	private Cursor getContacts()
	{
		// Run query
		Uri uri = Contacts.CONTENT_URI;
		String[] projection = new String[] {
				Contacts._ID,
				Contacts.DISPLAY_NAME
		};
		// Only contacts in visible groups with a non-empty name are returned, in localized name
		// order, which is the order that section building relies on.
		String selection = Contacts.IN_VISIBLE_GROUP + " = '1' AND NOT " + Contacts.DISPLAY_NAME + " =''";
		String[] selectionArgs = null;
		String sortOrder = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

		// The application's resolver: the query runs in the background, where the activity may be gone.
		return AppConfiguration.CONTEXT.getContentResolver().query( uri, projection, selection, selectionArgs, sortOrder );
	}

	@Override
	public String getTitle()
	{
		return AppConfiguration.CONTEXT.getString( R.string.fcl_title );
	}

	@Override
	public String getHeaderRightText()
	{
		return null;
	}

	@Override
	public void performHeaderRightTextAction()
	{
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// The name is read through the adapter rather than listContacts, so the position matches
		// what is shown while a filter is active.
		String name = (String) lvContacts.getAdapter().getItem( position );

		String phone = "";
		String email = "";

		ContentResolver cr = getActivity().getContentResolver();

		// Query for name
		Cursor cursor = cr.query( Contacts.CONTENT_URI, null, "DISPLAY_NAME = ?", new String[] { name }, null );
		// With no match, phone and email stay empty, but the passenger is still set from the name.
		if( cursor.moveToFirst() )
		{
			// Get passenger's contact ID
			String contactId = cursor.getString( cursor.getColumnIndex( Contacts._ID ) );

			// Query for phone number
			Cursor phones = cr.query( Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null, null );
			if( phones != null && phones.moveToFirst() )
			{
				phone = phones.getString( phones.getColumnIndex( Phone.NUMBER ) );
			}
			if( phones != null )
				phones.close();

			// Query for email address
			Cursor emails = cr.query( Email.CONTENT_URI, null, Email.CONTACT_ID + " = " + contactId, null, null );
			if( emails != null && emails.moveToFirst() )
			{
				email = emails.getString( emails.getColumnIndex( Email.DATA ) );
			}
			if( emails != null )
				emails.close();
		}

		cursor.close();

		// TODO: This cannot distinguish if a passenger has more than 2 words.
		// This is <First Name>_<Last Name>
		String[] arrName = name.split( " " );
		String firstName = arrName[0];
		String lastName = "";
		if( arrName.length > 1 )
		{
			lastName = arrName[1];
		}

		// All four fields are overwritten without the checks that AddNewPassengerFragment applies,
		// so phone or email can end up empty.
		if( reservation.getPassenger() == null )
		{
			reservation.setPassenger( new Passenger() );
		}

		reservation.getPassenger().setFirstName( firstName );
		reservation.getPassenger().setLastName( lastName );
		reservation.getPassenger().setPhone( phone );
		reservation.getPassenger().setEmail( email );

		// changeFragment is called here with one argument, unlike the two-argument call used for
		// the manual-add link.
		if( getActivity() instanceof ReservationActivity )
		{
			((ReservationActivity) getActivity()).changeFragment( PassengerFragment.class );
		}
	}

	@Override
	public void onSwitchingBack()
	{
	}

	@Override
	public void onMovingForward()
	{
	}
}
