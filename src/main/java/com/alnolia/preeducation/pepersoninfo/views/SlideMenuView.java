/*
 * Builds a filter side menu as a list of MenuContentObj rows: section titles, an age range row, a
 * file-type row made from four fixed names, and a category row appended later. The category data
 * comes from a network request or a direct call. MenuAdapter gathers the user's choices in a
 * SparseArray keyed by row type. The confirm button turns those choices into one
 * LessonCategoryBean plus a summary label joined with "·", and hands both to MenuConfirmListener.
 * The clear button empties the choices.
 */
package com.alnolia.preeducation.pepersoninfo.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.child.vos.MenuContentObj;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.MenuAdapter;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.LessonCategoryBean;
import com.alnolia.phone.util.KKToast;
import com.umeng.commonsdk.statistics.common.MLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SlideMenuView extends FrameLayout implements View.OnClickListener {
    private RecyclerView       menuList;
    private TextView           clearButton;
    private TextView           enterButton;
    private MenuAdapter        menuAdapter;
    private List<MenuContentObj> menuItems = new ArrayList<>();
    private MenuConfirmListener menuListener;
    /**
     * Keys 1 to 4 become the file-type values of the type row. SparseArray keeps its keys sorted,
     * so the options appear in ascending key order.
     */
    private SparseArray<String> categoryNames = new SparseArray<String>() {
        {
            put(1, "视频");
            put(2, "音频");
            put(3, "文章");
            put(4, "合集");
        }
    };

    public SlideMenuView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SlideMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SlideMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        FrameLayout.inflate(context, R.layout.layout_menu_list, this);
        menuList = (RecyclerView) findViewById(R.id.id_rl_right_menu);
        menuList.setLayoutManager(new LinearLayoutManager(context));
        // With no item animator, adapter refreshes redraw rows without change animations.
        menuList.setItemAnimator(null);
        // Must run before the adapter is created, because the adapter is constructed with
        // menuItems.
        buildMenuItems();
        menuAdapter = new MenuAdapter(menuItems);
        menuList.setAdapter(menuAdapter);
        clearButton = (TextView) findViewById(R.id.tv_clear_data);
        enterButton = (TextView) findViewById(R.id.tv_enter);
        clearButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
    }

    // Item types: 17 title, 20 age range, 18 file type, 19 classification
    private void buildMenuItems() {
        menuItems.add(new MenuContentObj("年龄", 17));
        menuItems.add(new MenuContentObj(20));
        menuItems.add(new MenuContentObj("类型", 17));
        MenuContentObj typeObj = new MenuContentObj(18);
        List<LessonCategoryBean> list = new ArrayList<>();
        // Serves only as a holder whose subjects list carries the file-type options for the
        // type-18 row.
        LessonCategoryBean categoryBean = new LessonCategoryBean();
        for (int i = 0; i < categoryNames.size(); i++) {
            LessonCategoryBean temp = new LessonCategoryBean();
            int value = categoryNames.keyAt(i);
            temp.setFileType(value);
            temp.setName(categoryNames.get(value));
            list.add(temp);
        }
        categoryBean.setSubjects(list);
        typeObj.setClassificationObj(categoryBean);
        menuItems.add(typeObj);
    }

    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_clear_data) {
            // The map holds the choices of every row type (20, 18 and 19 below), so clearing it
            // resets all of them, not just the age range.
            menuAdapter.getAgeRanges().clear();
            menuAdapter.refresh();
        } else if (id == R.id.tv_enter) {
            SparseArray<Object> sparseArray = menuAdapter.getAgeRanges();
            LessonCategoryBean resultBean = new LessonCategoryBean();
            if (sparseArray.get(20) != null) {
                MenuAdapter.AgeRange ageRange = (MenuAdapter.AgeRange) sparseArray.get(20);
                // -1 marks an unset bound. Min only gives min to 99, max only gives 0 to max, and
                // both unset leaves the bean's default ages. For example, min 3 with max -1
                // becomes 3 to 99.
                if (ageRange.getMinAge() == -1 && ageRange.getMaxAge() != -1) {
                    resultBean.setMinAge(0);
                    resultBean.setMaxAge(ageRange.getMaxAge());
                } else if (ageRange.getMinAge() != -1 && ageRange.getMaxAge() == -1) {
                    resultBean.setMinAge(ageRange.getMinAge());
                    resultBean.setMaxAge(99);
                } else if (ageRange.getMinAge() != -1 && ageRange.getMaxAge() != -1) {
                    resultBean.setMinAge(ageRange.getMinAge());
                    resultBean.setMaxAge(ageRange.getMaxAge());
                }
                // An inverted range such as min 6 and max 3 shows a short toast and returns before
                // the listener is called.
                if (resultBean.getMinAge() > resultBean.getMaxAge()) {
                    KKToast.showText("最小年龄不能大于最大年龄", Toast.LENGTH_SHORT);
                    return;
                }
            }
            if (sparseArray.get(18) != null) {
                LessonCategoryBean lessonCategoryBean = (LessonCategoryBean) sparseArray.get(18);
                resultBean.setFileType(lessonCategoryBean.getFileType());
                resultBean.setFileTypeName(lessonCategoryBean.getName());
            }
            if (sparseArray.get(19) != null) {
                LessonCategoryBean lessonCategoryBean = (LessonCategoryBean) sparseArray.get(19);
                resultBean.setParentId(lessonCategoryBean.getParentId());
                resultBean.setId(lessonCategoryBean.getId());
                resultBean.setName(lessonCategoryBean.getName());
            }
            StringBuffer stringBuffer = new StringBuffer();
            // A max age of 0 counts as no age filter. Equal bounds print one age, otherwise
            // "min-max" followed by the age suffix; for example, 3 and 99 print "3-99岁".
            if (resultBean.getMaxAge() != 0) {
                if (resultBean.getMinAge() == resultBean.getMaxAge()) {
                    stringBuffer.append(MessageFormat.format("{0}岁", resultBean.getMinAge()));
                } else {
                    stringBuffer.append(MessageFormat.format("{0}-{1}岁", resultBean.getMinAge(), resultBean.getMaxAge()));
                }
            }
            if (!TextUtils.isEmpty(resultBean.getFileTypeName())) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append("·");
                }
                stringBuffer.append(resultBean.getFileTypeName());
            }
            // A classification is added to the label only when its id is positive. A full label
            // reads age, file type and category name joined by "·".
            if (resultBean.getId() > 0) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append("·");
                }
                stringBuffer.append(resultBean.getName());
            }
            if (menuListener != null) {
                menuListener.onMenuConfirmed(resultBean, stringBuffer.toString());
            }
        }
    }

    public void setLessonCategoryData(List<LessonCategoryBean> datas) {
        MLog.d("添加分类数据");
        // Each call appends another title row and type-19 row at the end of the menu, after the
        // age and file-type rows.
        menuItems.add(new MenuContentObj("分类", 17));
        MenuContentObj typeObj = new MenuContentObj(19);
        typeObj.setAllClassificationList(datas);
        menuItems.add(typeObj);
        menuAdapter.notifyDataSetChanged();
    }

    public void loadCategories() {
        MRequest request = new MRequest();
        // On success, the fetched list becomes the category row through setLessonCategoryData.
        ApiClient.request("https://api.example/infant/prepare/catalog/menu", request, new ZCallback<ArrayList<LessonCategoryBean>>() {
            @Override public void success(ArrayList<LessonCategoryBean> result) {
                setLessonCategoryData(result);
            }
        });
    }

    public interface MenuConfirmListener {
        void onMenuConfirmed(LessonCategoryBean bean, String text);
    }

    public void setMenuDataListener(MenuConfirmListener listener) {
        menuListener = listener;
    }
}
