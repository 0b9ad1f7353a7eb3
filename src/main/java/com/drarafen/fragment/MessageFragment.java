/*
 * Lists the chat conversations from EMChatManager, each row showing the peer's user name and its
 * unread message count. Tapping a row opens ChatActivity with that user name as its userId extra.
 * refresh runs on each onResume, so counts cleared while chatting show as updated on return.
 */
package com.drarafen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.R;
import com.drarafen.huanxin.chatuidemo.activity.ChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信：聊天会话列表
 */
public class MessageFragment extends Fragment {

    /**
     * The adapter keeps this list, so refresh changes it in place instead of replacing it.
     */
    private final List<EMConversation> conversations = new ArrayList<EMConversation>();

    private ArrayAdapter<EMConversation> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        // super.getView fills text1 from toString, and the override then replaces both text lines.
        adapter = new ArrayAdapter<EMConversation>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // getItem reads the conversations list, so row positions match that list.
                EMConversation conversation = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(conversation.getUserName());
                ((TextView) row.findViewById(android.R.id.text2)).setText("未读 " + conversation.getUnreadMsgCount());
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // ChatActivity reads this extra as the user it chats with.
                intent.putExtra("userId", conversations.get(position).getUserName());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * 重新读取会话列表
     */
    public void refresh() {
        // Rows follow the map's value order, because no sorting is done here.
        conversations.clear();
        conversations.addAll(EMChatManager.getInstance().getAllConversations().values());
        // If refresh runs before onCreateView, the list is still refilled and is shown once the
        // adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
