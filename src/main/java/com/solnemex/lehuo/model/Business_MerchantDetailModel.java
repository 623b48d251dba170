/*
 * Carries one merchant's detail data as plain fields with getters and setters, plus three lists of
 * ImageModel: general images, license images and avatars. Callers fill it through the setters and
 * read it back. The only derived values are getThumb, getImage and getAvatar, and each takes the
 * first element of one list or falls back to an empty string. No setter checks or copies its
 * argument, so lists stay shared with whoever passed them in, and dispose releases nothing.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, including the stored lists and their
 * elements, and throws NotSerializableException if any element type is not serializable.
 */
public class Business_MerchantDetailModel extends BaseModel implements ModelInterface,Serializable{
	private String PHONE;
	private String ADDRESS;
	private String INTRODUCTION;
	private String LICENSENO;
	/**
	 * The user id is an int that defaults to 0 when never set, while the community id below is
	 * kept as a String.
	 */
	private int PUBLICUSERID;
	private String PUBLICUSERNAME;
	private String COMMUNITYID;
	private String COMMUNITYNAME;
	
	
	
	
	public String getPHONE() {
		return PHONE;
	}
	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}
	public String getADDRESS() {
		return ADDRESS;
	}
	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
	public String getINTRODUCTION() {
		return INTRODUCTION;
	}
	public void setINTRODUCTION(String iNTRODUCTION) {
		INTRODUCTION = iNTRODUCTION;
	}
	public String getLICENSENO() {
		return LICENSENO;
	}
	public void setLICENSENO(String lICENSENO) {
		LICENSENO = lICENSENO;
	}
	public int getPUBLICUSERID() {
		return PUBLICUSERID;
	}
	public void setPUBLICUSERID(int pUBLICUSERID) {
		PUBLICUSERID = pUBLICUSERID;
	}
	public String getPUBLICUSERNAME() {
		return PUBLICUSERNAME;
	}
	public void setPUBLICUSERNAME(String pUBLICUSERNAME) {
		PUBLICUSERNAME = pUBLICUSERNAME;
	}
	public String getCOMMUNITYID() {
		return COMMUNITYID;
	}
	public void setCOMMUNITYID(String cOMMUNITYID) {
		COMMUNITYID = cOMMUNITYID;
	}
	public String getCOMMUNITYNAME() {
		return COMMUNITYNAME;
	}
	public void setCOMMUNITYNAME(String cOMMUNITYNAME) {
		COMMUNITYNAME = cOMMUNITYNAME;
	}
	
	
	/**
	 * Returns an empty string when the list is null or empty; otherwise it passes through what
	 * element 0's getThumb gives, so a list of three images yields the first one's thumb.
	 */
	public String getThumb() {
		ImageModel image = getFirstImage();
		return image != null ? image.getThumb() : "";
	}

	/**
	 * Same first-element rule as getThumb, but reads the original of element 0 instead of its
	 * thumb.
	 */
	public String getImage() {
		ImageModel image = getFirstImage();
		return image != null ? image.getOriginal() : "";
	}

	/**
	 * The null test runs before size(), so an unset list gives null here instead of throwing
	 * NullPointerException.
	 */
	private ImageModel getFirstImage() {
		return _images != null && _images.size() > 0 ? _images.get(0) : null;
	}

	private List<ImageModel> _images;

	/**
	 * Hands out the stored list itself, so changes the caller makes show up in getThumb and
	 * getImage.
	 */
	public List<ImageModel> getImages() {
		return _images;
	}

	public void setImages(List<ImageModel> images) {
		this._images = images;
	}
	
	private List<ImageModel> _Licenseimages;
	/**
	 * Applies the same null-or-empty rule to the license image list, giving null rather than
	 * throwing.
	 */
	private ImageModel getFirstLicenseImage() {
		return _Licenseimages != null && _Licenseimages.size() > 0 ? _Licenseimages.get(0) : null;
	}

	public List<ImageModel> getLicenseimages() {
		return _Licenseimages;
	}
	public void set_LicenseImages(List<ImageModel> licenseimages){
		_Licenseimages=licenseimages;
	}
	
	private List<ImageModel> _avatars;
	

	public List<ImageModel> get_avatars() {
		return _avatars;
	}

	public void set_avatars(List<ImageModel> _avatars) {
		this._avatars = _avatars;
	}
	
	/**
	 * avatar
	 * 
	 * @return
	 */
	public String getAvatar() {
		// Returns the original of the first avatar, or an empty string when the avatar list is
		// null or empty.
		ImageModel image = getFirstAvatar();
		return image != null ? image.getOriginal() : "";
	}

	/**
	 * first avatar
	 * 
	 * @return
	 */
	private ImageModel getFirstAvatar() {
		return _avatars != null && _avatars.size() > 0 ? _avatars.get(0) : null;
	}
	
	
	private int ID;
	private String NAME;
	private String ANNOUNCEMENT;
	/**
	 * Coordinates stay 0.0 until set, and nothing here derives DISTANCE from them; DISTANCE is a
	 * separate int supplied from outside.
	 */
	private double LATITUDE;
	private double LONGITUDE;
	private int DISTANCE;
	/**
	 * isOPENING returns this stored flag as given; it is not worked out from BIZHOURSTART and
	 * BIZHOUREND.
	 */
	private boolean OPENING;
	/**
	 * Business hours are kept as raw strings with no parsing or format check.
	 */
	private String BIZHOURSTART;
	private String BIZHOUREND;
	private double RATELEVEL;
	private int RATECOUNT;
	private int MONTHSALES;
	private String TAGS;
	private int DELIVERYTYPE;
	private double DELIVERYPRICE;
	private int DELIVERYTIME;
	private int DISTRIBUTIONCHARGE;
	private boolean ONLINEPAY;
	private boolean CASHPAY;
	private String HYLX;
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getANNOUNCEMENT() {
		return ANNOUNCEMENT;
	}
	public void setANNOUNCEMENT(String aNNOUNCEMENT) {
		ANNOUNCEMENT = aNNOUNCEMENT;
	}
	public double getLATITUDE() {
		return LATITUDE;
	}
	public void setLATITUDE(double lATITUDE) {
		LATITUDE = lATITUDE;
	}
	public double getLONGITUDE() {
		return LONGITUDE;
	}
	public void setLONGITUDE(double lONGITUDE) {
		LONGITUDE = lONGITUDE;
	}
	public int getDISTANCE() {
		return DISTANCE;
	}
	public void setDISTANCE(int dISTANCE) {
		DISTANCE = dISTANCE;
	}
	public boolean isOPENING() {
		return OPENING;
	}
	public void setOPENING(boolean oPENING) {
		OPENING = oPENING;
	}
	public String getBIZHOURSTART() {
		return BIZHOURSTART;
	}
	public void setBIZHOURSTART(String bIZHOURSTART) {
		BIZHOURSTART = bIZHOURSTART;
	}
	public String getBIZHOUREND() {
		return BIZHOUREND;
	}
	public void setBIZHOUREND(String bIZHOUREND) {
		BIZHOUREND = bIZHOUREND;
	}
	public double getRATELEVEL() {
		return RATELEVEL;
	}
	public void setRATELEVEL(double rATELEVEL) {
		RATELEVEL = rATELEVEL;
	}
	public int getRATECOUNT() {
		return RATECOUNT;
	}
	public void setRATECOUNT(int rATECOUNT) {
		RATECOUNT = rATECOUNT;
	}
	public int getMONTHSALES() {
		return MONTHSALES;
	}
	public void setMONTHSALES(int mONTHSALES) {
		MONTHSALES = mONTHSALES;
	}
	public String getTAGS() {
		return TAGS;
	}
	public void setTAGS(String tAGS) {
		TAGS = tAGS;
	}
	public int getDELIVERYTYPE() {
		return DELIVERYTYPE;
	}
	public void setDELIVERYTYPE(int dELIVERYTYPE) {
		DELIVERYTYPE = dELIVERYTYPE;
	}
	public double getDELIVERYPRICE() {
		return DELIVERYPRICE;
	}
	public void setDELIVERYPRICE(double dELIVERYPRICE) {
		DELIVERYPRICE = dELIVERYPRICE;
	}
	public int getDELIVERYTIME() {
		return DELIVERYTIME;
	}
	public void setDELIVERYTIME(int dELIVERYTIME) {
		DELIVERYTIME = dELIVERYTIME;
	}
	public int getDISTRIBUTIONCHARGE() {
		return DISTRIBUTIONCHARGE;
	}
	public void setDISTRIBUTIONCHARGE(int dISTRIBUTIONCHARGE) {
		DISTRIBUTIONCHARGE = dISTRIBUTIONCHARGE;
	}
	public boolean isONLINEPAY() {
		return ONLINEPAY;
	}
	public void setONLINEPAY(boolean oNLINEPAY) {
		ONLINEPAY = oNLINEPAY;
	}
	public boolean isCASHPAY() {
		return CASHPAY;
	}
	public void setCASHPAY(boolean cASHPAY) {
		CASHPAY = cASHPAY;
	}
	
	public String getHYLX() {
		return HYLX;
	}
	public void setHYLX(String hYLX) {
		HYLX = hYLX;
	}
	/**
	 * dispose leaves every field and list untouched, so the object stays fully readable after it
	 * is called.
	 */
	@Override
	public void dispose() {

	}


}
