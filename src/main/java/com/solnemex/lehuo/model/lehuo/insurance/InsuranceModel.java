package com.solnemex.lehuo.model.lehuo.insurance;

import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * One bound social insurance card: the holder's photo, name and ID card number, the card number
 * and the date it was bound.
 */
public class InsuranceModel implements ModelInterface {

    private String imageUrl;
    private String insuranceId;
    private String name;
    private String idcardno;
    private String cjsj;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getInsuranceId() {
        return insuranceId;
    }

    public void setInsuranceId(String insuranceId) {
        this.insuranceId = insuranceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcardno() {
        return idcardno;
    }

    public void setIdcardno(String idcardno) {
        this.idcardno = idcardno;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

    @Override
    public void dispose() {
    }
}
