/*
 * Runs under Robolectric and shows each adapter in a ListView laid out at 480 by 800 pixels, so
 * rows are really created and measured. It then checks the rows' texts, ids, colours and sizes.
 * Lv1Adapter.checkedStates is static, so a value put there stays for any later test in the same
 * process.
 */
package com.drarafen;

import static com.drarafen.TestSupport.texts;
import static org.junit.Assert.*;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.adapter.InputTopicAdapter;
import com.drarafen.adapter.LabelAdapter;
import com.drarafen.adapter.Lv1Adapter;
import com.drarafen.adapter.PictureAdapter;
import com.drarafen.adapter.PraiseAdapter;
import com.drarafen.bean.PictureEntity;
import com.drarafen.bean.TopicEntity;
import com.drarafen.util.GsonTools;
import com.drarafen.widget.EmojiconTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The adapters no screen uses yet, and EmojiconTextView, each in a list as a screen would show it. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private static final int WIDTH = 480;
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Measuring and laying out with exact specs makes the ListView create its child rows; without
     * this, getChildAt would return null.
     */
    private ListView shown(ListAdapter adapter) {
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, WIDTH, 800);
        return list;
    }

    @Test
    public void inputTopicAdapterShowsTitleAndTopicRows() {
        // The ids asserted below show that the row of type 0 becomes a title row and the rows of
        // other types become topic rows.
        ListView list = shown(new InputTopicAdapter(GsonTools.fromJsonList("[{\"type\":\"0\",\"content\":\"热门话题\"},"
                + "{\"type\":\"1\",\"content\":\"跑步\"},{\"type\":\"2\",\"content\":\"健身\"}]", TopicEntity.class), context));
        assertEquals(Arrays.asList("热门话题", "跑步", "健身"), texts(list));
        assertEquals(R.id.tv_title, list.getChildAt(0).getId());
        assertEquals(R.id.tv_topic, list.getChildAt(1).getId());
        assertEquals(R.id.tv_topic, list.getChildAt(2).getId());
    }

    @Test
    public void lv1AdapterShowsTheCheckedProvinceInTheTabColour() {
        Lv1Adapter adapter = new Lv1Adapter(context, new String[]{"北京", "上海", "广东"});
        // Set before showing, so the very first layout already draws position 1 as checked.
        Lv1Adapter.checkedStates.put(1, true);
        ListView list = shown(adapter);
        assertEquals(Arrays.asList("北京", "上海", "广东"), texts(list));
        int plain = context.getResources().getColor(R.color.black_light);
        assertEquals(plain, ((TextView) list.getChildAt(0)).getCurrentTextColor());
        assertEquals(context.getResources().getColor(R.color.tab), ((TextView) list.getChildAt(1)).getCurrentTextColor());
        // the checked row, reused for an unchecked province, takes the plain style back
        TextView reused = (TextView) adapter.getView(2, list.getChildAt(1), list);
        assertEquals("广东", reused.getText().toString());
        assertEquals(plain, reused.getCurrentTextColor());
    }

    @Test
    public void pictureAdapterSizesItsGridToTheContainer() {
        ListView list = shown(new PictureAdapter(context, Arrays.asList(new PictureEntity(), new PictureEntity()), WIDTH));
        assertEquals(2, list.getChildCount());
        // Expected image side: (480 - 16) / 3 = 154 pixels after integer division, for each of the
        // three images in the second row.
        int side = (WIDTH - 16) / 3;
        for (int id : new int[]{R.id.iv_one, R.id.iv_two, R.id.iv_three}) {
            ImageView image = (ImageView) list.getChildAt(1).findViewById(id);
            assertEquals(side, image.getWidth());
            assertEquals(side, image.getHeight());
            assertNotNull(image.getDrawable());
        }
        // two pictures fill the first row alone
        for (int id : new int[]{R.id.rl_two, R.id.rl_three, R.id.rl_four}) {
            assertEquals(View.GONE, list.getChildAt(1).findViewById(id).getVisibility());
        }
    }

    @Test
    public void praiseAdapterShowsItsRows() {
        ListView list = shown(new PraiseAdapter(context, new ArrayList<HashMap<String, String>>()));
        // The adapter reports 10 rows for an empty list, and the first row's status text is the
        // fixed follow label.
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertNotNull(row.findViewById(R.id.iv_picture));
        assertEquals("关注", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void labelAdapterShowsItsLabels() {
        ListView list = shown(new LabelAdapter(context, Arrays.asList("耐克", "私教")));
        assertEquals(Arrays.asList("耐克", "私教"), texts(list));
        // Each label row is itself the title_tv view.
        assertEquals(R.id.title_tv, list.getChildAt(1).getId());
    }

    @Test
    public void emojiconTextViewKeepsItsText() {
        // Builds the view from an attribute set so the text given in XML is covered. It then sets
        // new text and then null.
        EmojiconTextView view = new EmojiconTextView(context,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "早安[微笑]").build());
        assertEquals("早安[微笑]", view.getText().toString());
        view.setText("晚安");
        assertEquals("晚安", view.getText().toString());
        // Null text reads back as an empty string.
        view.setText(null);
        assertEquals("", view.getText().toString());
    }
}
