/*
 * List adapter for one of three row kinds (friend, found user or friend invite), chosen once by
 * type. Each row is built lazily from the list element at its position and cached by position in a
 * SparseArray. getView therefore ignores convertView and returns the same view for a position
 * every time. setList swaps the data and drops all cached rows; refreshList updates only the
 * cached find-friend rows.
 */
package com.ct108.tcysdk.dialog.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.DialogFindFriendItem;
import com.ct108.tcysdk.dialog.DialogFriendApplyItem;
import com.ct108.tcysdk.dialog.DialogMainTabFriendItem;

import java.util.ArrayList;

public class FriendListAdapter extends BaseAdapter {

    private ArrayList<?> list;
    /**
     * Must equal one of the TYPE_ constants; any other value makes getView return null.
     */
    private int type;
    public static int TYPE_FRIENDITEM = 0;
    public static int TYPE_FINDFRIENDITEM = 1;
    public static int TYPE_INVITEFRIENDITEM = 2;
    private DialogBase dialog;
    private SparseArray<DialogFriendApplyItem> friendApplyItems = new SparseArray<DialogFriendApplyItem>();
    private SparseArray<DialogFindFriendItem> findFriendItems = new SparseArray<DialogFindFriendItem>();
    private SparseArray<DialogMainTabFriendItem> friendItems = new SparseArray<DialogMainTabFriendItem>();
    /**
     * Last position passed to getView.
     */
    public int currentPosition;

    public FriendListAdapter(ArrayList<?> list, int type, DialogBase dialog){
        this.list = list;
        this.type = type;
        this.dialog = dialog;
        currentPosition = 0;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(position);
    }

    private View getConvertView(int position) {
        currentPosition = position;
        View view = null;
        if(type == TYPE_FRIENDITEM){
            if(friendItems.get(position) == null){
                // For this type the list must hold FriendData; any other element fails this cast.
                FriendData fd = (FriendData) list.get(position);
                friendItems.put(position, new DialogMainTabFriendItem(fd, dialog));
            }
            // A row is built once; later calls for the same position return the cached layout
            // without rebinding.
            view = friendItems.get(position).getLayout();
        } else if(type == TYPE_FINDFRIENDITEM){
            if(findFriendItems.get(position) == null){
                SearchUserData sud = (SearchUserData) list.get(position);
                findFriendItems.put(position, new DialogFindFriendItem(sud, dialog));
            }
            view = findFriendItems.get(position).getLayout();
        } else if(type == TYPE_INVITEFRIENDITEM){
            if(friendApplyItems.get(position) == null){
                InviteFriendData ifd = (InviteFriendData) list.get(position);
                friendApplyItems.put(position, new DialogFriendApplyItem(ifd, dialog));
            }
            view = friendApplyItems.get(position).getLayout();
        }
        return view;
    }

    /**
     * The caches are keyed by position and hold rows built from the old list, so they must be
     * cleared whenever the list changes.
     */
    public void setList(ArrayList<?> list){
        this.list = list;
        friendApplyItems.clear();
        findFriendItems.clear();
        friendItems.clear();
    }

    /**
     * 刷新已创建的查找好友列表项的显示
     */
    public void refreshList() {
        // Only rows already built by getView are refreshed; the others get current data when first
        // built.
        for (int i = 0; i < findFriendItems.size(); i++) {
            findFriendItems.valueAt(i).refreshUI();
        }
    }
}
