/*
 * Backs the group picker. A GroupSelectResult, built from the activity's selection and the group
 * list, holds the selection state. CheckGroupListener applies group, contact and email check
 * changes to it from adapter positions, and the load task refills the groups and rebuilds that
 * state. initSelectMap must run before initShowSelectResult, refreshSelectResult or a finished
 * load, since each of them dereferences the result. Count changes reach the view as the contact
 * count in the title.
 */
package ralrivia.contactlib.contacts.activity.v2.presenter;

import android.os.AsyncTask;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.activity.v2.ContactAppSelectActivity;
import ralrivia.contactlib.contacts.activity.v2.ContactGroupSelectFragment;
import ralrivia.contactlib.contacts.activity.v2.listener.ICheckGroupListener;
import ralrivia.contactlib.contacts.activity.v2.listener.ISelectCountChanged;
import ralrivia.contactlib.contacts.activity.v2.view.IContactGroupSelectView;
import ralrivia.contactlib.contacts.adapter.ContactExpGroupAdapter;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.syn.event.ContactsImport;
import ralrivia.mail139.common.application.BaseApp;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupSelectPresenter implements ISelectCountChanged {
    private IContactGroupSelectView view;
    /**
     * Null until initSelectMap creates it; getSelectMap hands out this same object.
     */
    private ContactGroupSelectFragment.GroupSelectResult result;

    public ContactGroupSelectPresenter(IContactGroupSelectView view) {
        this.view = view;
    }

    public void initSelectMap(ContactAppSelectActivity.SelectResult selectMap, List<ContactsGroupObject> groupObjects) {
        // Each call replaces the previous selection object, so a listener built on the old one
        // keeps changing the old one.
        result = new ContactGroupSelectFragment.GroupSelectResult(selectMap,groupObjects);

    }

    public ContactGroupSelectFragment.GroupSelectResult getSelectMap() {
        return result;
    }

    public void loadContact() {

        // Runs on the shared fixed pool; the task's ContactsImport lock serialises it with the
        // other group and contact loads.
        new LoadContactTask().executeOnExecutor(CommonThreadPool.getInstance().getFixedThreadPool());
    }


    @Override
    public void selectCountChanged(int contactCount, int emailCount) {
        view.refreshSelectTitle(contactCount);
    }

    /**
     * Delegates to the selection result's sysSelectResult; initSelectMap must have run first or
     * this throws NullPointerException.
     */
    public void refreshSelectResult() {

        result.sysSelectResult();
    }

    public void initShowSelectResult() {
        // Guards the precondition that initSelectMap has run; otherwise an IllegalStateException
        // is thrown.
        if (result == null) {
            throw new IllegalStateException("尚未调用initSelectMap");
        }
        view.refreshSelectTitle(result.getSelectedContactCount());
    }

    /**
     * Translates adapter positions into group and contact objects, applies the check to the
     * selection map, then reports both counts and redraws the adapter; every callback follows this
     * order so the count and checkboxes match the map.
     */
    public static class CheckGroupListener implements ICheckGroupListener {
        public ContactExpGroupAdapter adapter;
        private ContactGroupSelectFragment.GroupSelectResult map;

        private ISelectCountChanged countListener;

        public CheckGroupListener(ContactExpGroupAdapter adapter, ContactGroupSelectFragment.GroupSelectResult map, ISelectCountChanged countListener) {
            this.adapter = adapter;
            this.map = map;
            this.countListener = countListener;

        }

        @Override
        public void checkEmail(boolean isCheck, int holderGroup, int holderChild, int emailIndex){
            ContactInfo child = (ContactInfo) adapter.getChild(holderGroup, holderChild);
            ContactsGroupObject group = (ContactsGroupObject) adapter.getGroup(holderGroup);
            if (isCheck) {
                contactSelect(child, group, emailIndex);
            } else {
                contactCancelSelect(child, group, emailIndex);
            }
            // Counts are read after the map changes, so the listener sees the updated totals.
            countListener.selectCountChanged(map.getSelectedContactCount(), map.getSelectedEmailCount());
            adapter.notifyDataSetChanged();

        }


        /**
         * 联系人勾选
         */
        @Override
        public void checkContact(boolean isCheck, int holderGroup, int holderChild){
            ContactInfo child = (ContactInfo) adapter.getChild(holderGroup, holderChild);
            ContactsGroupObject group = (ContactsGroupObject) adapter.getGroup(holderGroup);
            if (isCheck) {
                // Without an email index the whole contact is passed to the map.
                map.select(group, child);
            } else {
                map.unSelect(group, child);
            }
            countListener.selectCountChanged(map.getSelectedContactCount(), map.getSelectedEmailCount());
            adapter.notifyDataSetChanged();
        }

        @Override
        public void checkGroup(boolean isCheck, int groupPosition) {

            ContactsGroupObject group = (ContactsGroupObject) adapter.getGroup(groupPosition);
            if (isCheck) {
                groupSelect(group);
            } else {
                groupSelectCancel(group);
            }
            countListener.selectCountChanged(map.getSelectedContactCount(), map.getSelectedEmailCount());
            adapter.notifyDataSetChanged();
        }

        /**
         * 选中邮箱
         *
         * @param contact
         * @param group
         * @param emailIndex
         */
        private void contactSelect(ContactInfo contact, ContactsGroupObject group, int emailIndex) {
            // emailIndex is zero-based into the contact's email list, so 1 selects the second
            // address; an index outside the list throws IndexOutOfBoundsException.
            map.select(group, contact, contact.getEmails().get(emailIndex));

        }

        /**
         * 取消邮箱
         *
         * @param contact
         * @param group
         * @param emailIndex
         */
        private void contactCancelSelect(ContactInfo contact, ContactsGroupObject group, int emailIndex) {
            map.unSelect(group, contact, contact.getEmails().get(emailIndex));
        }


        /**
         * 选中整个组
         *
         * @param group
         */
        private void groupSelect(ContactsGroupObject group) {
            map.select(group);
        }

        private void groupSelectCancel(ContactsGroupObject group) {
            map.unSelect(group);
        }
    }



    private class LoadContactTask extends AsyncTask<Void, Void, List<ContactsGroupObject>> {

        @Override
        protected List<ContactsGroupObject> doInBackground(Void... params) {
            synchronized (ContactsImport.class) {
                return ContactManager.getGroupListExp(BaseApp.app, 0);
            }
        }

        /**
         * The parameter named result hides the field, so the field is reached through the outer
         * instance; initSelectMap must have run or that call throws NullPointerException.
         */
        @Override
        protected void onPostExecute(List<ContactsGroupObject> result) {
            // Null becomes an empty list before both the selection rebuild and the view see it.
            if (result == null){
                result = new ArrayList<>();
            }
            // Runs on the main thread, as the list it refills is the one the view's adapter shows,
            // so the selection is rebuilt against the new groups before the view gets them.
            ContactGroupSelectPresenter.this.result.reloadGroupList(result);
            view.refreshGroupListView(result);
        }
    }


}
