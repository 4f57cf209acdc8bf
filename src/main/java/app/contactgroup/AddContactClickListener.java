/*
 * Checks the add-contact dialog inputs and, when all pass, writes a new contact into the device
 * contacts provider, then closes the dialog and reloads the fragment. The submit button is
 * disabled at the start of each click and re-enabled by each failed check, so a rejected input
 * leaves it usable while a successful add leaves it disabled as the dialog closes.
 */
package app.contactgroup;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import app.account.MessageDialog;
import app.contacts.ContactUtils;
import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class AddContactClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;

    public AddContactClickListener(ContactGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Disabled first so repeated taps cannot start a second insert while this click is
        // handled.
        fragment.submitButton.setEnabled(false);
        String contact = fragment.contactNameInput.getText().toString();
        String number = fragment.userNumberInput.getText().toString();
        if (contact.equals(null) || contact.equals("")) {
            MessageDialog.showAlertDialog(fragment.context, "联系人名称不能为空", null);
            fragment.submitButton.setEnabled(true);
        } else if (contact.length() > 20) {
            MessageDialog.showAlertDialog(fragment.context, "联系人名称不能超过20个字符", null);
            fragment.submitButton.setEnabled(true);
        } else if (number.equals(null) || number.equals("")) {
            MessageDialog.showAlertDialog(fragment.context, "联系电话不能为空", null);
            fragment.submitButton.setEnabled(true);
        } else if(!ContactUtils.isMobileNumber(number)){
            MessageDialog.showAlertDialog(fragment.context, "请输入正确的手机号码", null);
            fragment.submitButton.setEnabled(true);
        } else {
            addContact(contact, number);
            fragment.addContactDialog.dismiss();
            fragment.reloadData();
        }
    }

    /**
     * Creates one raw contact and attaches two data rows to it: a structured name with the text as
     * given name, and a mobile phone number. The empty raw contact must be inserted first because
     * both data rows need its id.
     */
    private void addContact(String contact, String number) {
        Context context = fragment.context;
        //创建一个空的ContentValues
        ContentValues values = new ContentValues();

        //向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
        Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        // parseId reads the trailing numeric id from the returned URI, e.g. a URI ending in /42
        // gives 42.
        long rawContactId = ContentUris.parseId(rawContactUri);
        // The same ContentValues is reused, so it is cleared to keep keys of the previous row out
        // of the next insert.
        values.clear();

        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        //内容
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contact);
        //向联系人URI添加联系人名字
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        //内容
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        //电话类型
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        //向电话URI添加电话号
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        values.clear();
    }
}
