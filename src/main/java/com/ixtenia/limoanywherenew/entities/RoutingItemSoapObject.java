/*
 * Exposes a routing stop, whose fields are all inherited from RoutingItem, to ksoap2 as 16 indexed
 * properties so it can be written to and read back from SOAP messages. getProperty, setProperty
 * and getPropertyInfo share one index table, which does not follow the field declaration order:
 * riAddr2 sits at 13 after riName, and longitude comes before latitude at 14 and 15.
 */
package com.ixtenia.limoanywherenew.entities;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RoutingItemSoapObject extends RoutingItem implements KvmSerializable{
	
	private static final long serialVersionUID = -4014599426527639758L;

	@Override
	public Object getProperty(int index) {
		
		// Returns the field for each index in the shared table; riId, riPosition and the
		// coordinates are autoboxed, and any index past 15 gives null.
		switch (index) {
		
		case 0:
			return this.locationType;
		case 1:
			return this.riAddr1;
    	case 2:
    		return this.riCity;
    	case 3:
    		return this.riState;
    	case 4:
			return riCountry;
		case 5:
			return riZip;
		case 6:
			return riId;
		case 7:
			return riType;
		case 8:
			return riPosition;
		case 9:
			return riMisc1;
		case 10:
			return riMisc2;
		case 11:
			return riMisc3;
		case 12:
			return riName;
		case 13:
			return riAddr2;
		case 14:
			return riLongitude;
		case 15:
			return riLatitude;
		default:
			return null;
		}
		
	}

	@Override
	public void setProperty(int index, Object value) {
		
		// Converts every incoming value through toString, so a null value throws
		// NullPointerException. Numeric slots parse that text, e.g. "7" sets riId to 7 and
		// "-73.98" sets riLongitude to -73.98f, while text that does not parse throws
		// NumberFormatException. Indices outside 0 to 15 are ignored.
		switch (index) {
		
		case 0:
			this.locationType = value.toString();
			break;
		case 1:
			this.riAddr1 = value.toString();
			break;
    	case 2:
    		this.riCity = value.toString();
    		break;
    	case 3:
    		this.riState = value.toString();
    		break;
    	case 4:
			this.riCountry = value.toString();
			break;
		case 5:
			this.riZip = value.toString();
			break;
		case 6:
			this.riId = Integer.parseInt(value.toString());
			break;
		case 7:
			this.riType = value.toString();
			break;
		case 8:
			this.riPosition = Integer.parseInt(value.toString());
			break;
		case 9:
			this.riMisc1 = value.toString();
			break;
		case 10:
			this.riMisc2 = value.toString();
			break;
		case 11:
			this.riMisc3 = value.toString();
			break;
		case 12:
			this.riName = value.toString();
			break;
		case 13:
			this.riAddr2 = value.toString();
			break;
		case 14:
			this.riLongitude = Float.parseFloat(value.toString());
			break;
		case 15:
			this.riLatitude = Float.parseFloat(value.toString());
			break;
		default:
			break; 
		}
	}
	
	@Override
	public int getPropertyCount() {
		
		// Must match the 16 cases, indices 0 to 15, in each of the three switches.
		return 16;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
		
		switch (index) {
		
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LocationType";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RIAddr1";
			break;
    	case 2:
    		info.type = PropertyInfo.STRING_CLASS;
			info.name = "RICity";
			break;
    	case 3:
    		info.type = PropertyInfo.STRING_CLASS;
			info.name = "RIState";
			break;
    	case 4:
    		info.type = PropertyInfo.STRING_CLASS;
			info.name = "RICountry";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RIZip";
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "RIId";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RIType";
			break;
		case 8:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "RIPosition";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RIMisc1";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RIMisc2";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RIMisc3";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RIName";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RIAddr2";
			break;
		case 14:
			// The coordinates are typed as the Float class and go out as RILng and RILat, the only
			// names not spelled from their field names.
			info.type = java.lang.Float.class;
			info.name = "RILng";
			break;
		case 15:
			info.type = java.lang.Float.class;
			info.name = "RILat";
			break;
		}
	}
}
