/*
 * Carries a list of chat contacts, each holding an object id, an avatar and a nickname as strings.
 * The outer model keeps only the list reference, and its dispose method does nothing.
 */
package com.solnemex.lehuo.model.chat;

import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.List;

public class ChatContactsDataModel implements ModelInterface {

    /**
     * Stays null until setContactsData is called, so callers must check it before iterating.
     */
    private List<ContactsDataBean> ContactsData;

    public List<ContactsDataBean> getContactsData() {
        return ContactsData;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through this
     * model.
     */
    public void setContactsData(List<ContactsDataBean> ContactsData) {
        this.ContactsData = ContactsData;
    }


    public static class ContactsDataBean {

        private String ContactObjectId;
        private String ContactsAvatar;
        private String ContactsNick;

        public String getContactObjectId() {
            return ContactObjectId;
        }

        public void setContactObjectId(String ContactObjectId) {
            this.ContactObjectId = ContactObjectId;
        }

        public String getContactsNick() {
            return ContactsNick;
        }

        public void setContactsNick(String ContactsNick) {
            this.ContactsNick = ContactsNick;
        }

        public String getContactsAvatar() {
            return ContactsAvatar;
        }

        public void setContactsAvatar(String ContactsAvatar) {
            this.ContactsAvatar = ContactsAvatar;
        }

    }

    /**
     * Empty: the model holds only references and has nothing to release.
     */
    @Override
    public void dispose() {

    }
}
