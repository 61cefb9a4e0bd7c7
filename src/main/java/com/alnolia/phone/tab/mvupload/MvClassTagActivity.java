/*
 * Lets the user choose up to three video categories and up to six tags, then returns both to the
 * caller as an activity result. A caller launches it through one of the start methods, passing the
 * current categories and tag names as extras. onCreate builds the views, turns the passed tag
 * names into selected tags, then fetches the category list and marks categories whose id matches a
 * passed one. Selecting categories rebuilds the recommended tags, and recommended, typed and
 * selected tags all feed the selectedTagItems list. Completing checks the counts and sends both
 * lists back with RESULT_OK.
 */
package com.alnolia.phone.tab.mvupload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.ClassTagVo;
import com.alnolia.phone.interfaces.LetterInputFilter;
import com.alnolia.phone.interfaces.MaxLengthInputFilter;
import com.alnolia.phone.tab.mvupload.adapter.ClassTagAdapter;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.FlowOneLayout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 选择标签和分类
 */
public class MvClassTagActivity extends KankanBaseStartupActivity implements
    View.OnClickListener {
  /**
   * Both start overloads use this code, so the caller's onActivityResult can match the returned
   * result to this screen.
   */
  public static final int REQUEST_CODE = 2039;

  private ImageView backButton;
  private TextView completeButton;
  private RecyclerView classRecyclerView;
  private ClassTagAdapter classAdapter;
  private FlowOneLayout selectedTagLayout;
  private TextView addTagButton;
  private FlowOneLayout recommendTagLayout;
  private EditText tagInput;
  /**
   * The adapter holds this same list, and each entry's select flag is the category selection
   * state, so the list is filled in place rather than replaced.
   */
  private ArrayList<ClassTagVo> allClasses = new ArrayList<>();
  private Intent startIntent;
  /**
   * Holds the incoming categories until the fetched list is marked, then is emptied and reused as
   * the outgoing list on complete.
   */
  private ArrayList<ClassTagVo> selectedClasses;
  /**
   * Rebuilt from the selected categories; an item's selected flag is flipped alongside adding or
   * removing the same text in selectedTagItems.
   */
  private ArrayList<FlowOneLayout.TagItem> recommendTags = new ArrayList<>();
  private ArrayList<FlowOneLayout.TagItem> selectedTagItems = new ArrayList<>();
  /**
   * The list read from the intent; it is emptied once its names are turned into items and refilled
   * on complete, so the same list object is sent back.
   */
  private ArrayList<String> selectedTagNames;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mv_class_tag);
    initViews();
    // Runs after initViews because it writes into selectedTagLayout and, through the response,
    // into classAdapter.
    loadIntentData();
  }

  private void initViews() {
    backButton = (ImageView) findViewById(R.id.iv_back);
    completeButton = (TextView) findViewById(R.id.tv_complete);
    classRecyclerView = (RecyclerView) findViewById(R.id.rv_class);
    addTagButton = (TextView) findViewById(R.id.tv_add_tag);
    classRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    // Passing the live allClasses list lets the later addAll show up after notifyDataSetChanged.
    classAdapter = new ClassTagAdapter(allClasses, this);
    classRecyclerView.setAdapter(classAdapter);
    selectedTagLayout = (FlowOneLayout) findViewById(R.id.fol_select);
    tagInput = (EditText) findViewById(R.id.et_tag);
    recommendTagLayout = (FlowOneLayout) findViewById(R.id.fol_recommend);
    bindListeners();
  }

  private void bindListeners() {
    backButton.setOnClickListener(this);
    completeButton.setOnClickListener(this);
    addTagButton.setOnClickListener(this);
    //add input filter
    tagInput.setFilters(new InputFilter[] {
        new MaxLengthInputFilter(10),
        new LetterInputFilter()
    });
    //add click listeners
    recommendTagLayout.setTextClickListener(new FlowOneLayout.OnTagClickListener() {
      @Override public void onTextClick(String tag) {
        toggleTag(tag);
      }
    });
    selectedTagLayout.setTextClickListener(new FlowOneLayout.OnTagClickListener() {
      @Override public void onTextClick(String tag) {
        removeTag(tag);
      }
    });
  }

  /**
   * Handles a tap on a recommended tag. While six tags are selected it returns before any change.
   * Otherwise it removes a matching selected item, then flips the recommended flag, adding a fresh
   * selected item only when the flag was false; so with x unselected, tapping x adds it, and
   * tapping again removes it.
   */
  private void toggleTag(String tag) {
    if (selectedTagItems.size() > 5) {
      KKToast.showText("最多只能设置6个标签", Toast.LENGTH_SHORT);
      return;
    }
    for (Iterator<FlowOneLayout.TagItem> iterator = selectedTagItems.iterator(); iterator.hasNext();) {
      FlowOneLayout.TagItem item = iterator.next();
      if (tag.equals(item.getText())) {
        iterator.remove();
        break;
      }
    }

    // A tag missing from recommendTags is only removed from the selection here.
    for (FlowOneLayout.TagItem item : recommendTags) {
      if (tag.equals(item.getText())) {
        boolean isSelected = item.isSelected();
        item.setSelected(!isSelected);
        if (!isSelected) {
          FlowOneLayout.TagItem selectItem = new FlowOneLayout.TagItem(item.getText(), true, true);
          selectedTagItems.add(selectItem);
        }
        break;
      }
    }

    // Both layouts are redrawn because both lists may have changed.
    selectedTagLayout.setAllData(selectedTagItems);
    recommendTagLayout.setAllData(recommendTags);
  }

  /**
   * Handles a tap on a selected tag; clearing the recommended flag too means a later tap on that
   * recommendation selects it again instead of deselecting.
   */
  private void removeTag(String tag) {
    for (Iterator<FlowOneLayout.TagItem> iterator = selectedTagItems.iterator(); iterator.hasNext();) {
      FlowOneLayout.TagItem item = iterator.next();
      if (tag.equals(item.getText())) {
        iterator.remove();
        break;
      }
    }
    selectedTagLayout.setAllData(selectedTagItems);

    for (FlowOneLayout.TagItem item : recommendTags) {
      if (tag.equals(item.getText())) {
        item.setSelected(false);
        break;
      }
    }
    recommendTagLayout.setAllData(recommendTags);
  }

  /**
   * Collects the tags of every selected category in list order, dropping repeats, so categories
   * with tags {x, y} and {y, z} give x, y, z; every new item starts with its flags false.
   */
  private void fillRecommendTags() {
    XLLog.d("fillRecomment", "start");
    //get all tags
    recommendTags.clear();
    ArrayList<String> allTags = new ArrayList<>();
    for (ClassTagVo vo : allClasses) {
      if (vo.isSelect()) {
        for (String tag : vo.getTags()) {
          if (!allTags.contains(tag)) allTags.add(tag);
        }
      }
    }
    //转换为Item
    for (String tagName : allTags) {
      FlowOneLayout.TagItem tag = new FlowOneLayout.TagItem(tagName, false, false);
      recommendTags.add(tag);
    }
    //显示
    recommendTagLayout.setAllData(recommendTags);
    XLLog.d("fillRecomment", "end");
  }

  /**
   * Seeds the selected tags from the intent before the category request is sent.
   */
  private void loadIntentData() {
    startIntent = getIntent();
    //设置默认标签
    selectedTagNames = startIntent.getStringArrayListExtra("start_act_data_one");
    for (String tagName : selectedTagNames) {
      FlowOneLayout.TagItem tag = new FlowOneLayout.TagItem(tagName, true, true);
      selectedTagItems.add(tag);
    }
    // The names now live in selectedTagItems; the emptied list is refilled on complete.
    selectedTagNames.clear();
    selectedTagLayout.setAllData(selectedTagItems);
    //加载分类
    loadClassList();
  }

  /**
   * Sends a GET for the category list; on success the parsed categories are appended and those
   * matching an incoming id are marked. A null parse result leaves the list unchanged.
   */
  private void loadClassList() {
    ApiClient.get("https://api.video.example/movies/type/list", new MRequest(), new MCallback() {
      @Override public void success(String result) {
        ArrayList<ClassTagVo> vos = Parsers.getClassTag(result);
        if (vos != null) {
          allClasses.addAll(vos);
          //设置默认分类
          selectedClasses = startIntent.getParcelableArrayListExtra("start_act_data");
          for (ClassTagVo all : allClasses) {
            for (ClassTagVo selected : selectedClasses) {
              if (all.getId() == selected.getId()) {
                all.setSelect(true);
              }
            }
          }
          // Emptied after marking so the complete handler can rebuild it from the select flags.
          selectedClasses.clear();
          classAdapter.notifyDataSetChanged();
        }
      }
    });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_complete:
        //save class
        // the class list may not have been loaded yet
        if (selectedClasses == null) {
          selectedClasses = new ArrayList<>();
        }
        selectedClasses.clear();
        for (ClassTagVo vo : allClasses) {
          if (vo.isSelect()) selectedClasses.add(vo);
        }
        // Checks run in order: more than three categories, then more than six tags, then that each
        // list has at least one entry; the first failure shows a toast and keeps the screen open.
        if (selectedClasses.size() > 3) {
          KKToast.showText("分类最多只能选择3个哦", Toast.LENGTH_SHORT);
          return;
        }
        //save tags
        selectedTagNames.clear();
        for (FlowOneLayout.TagItem vo : selectedTagItems) {
          selectedTagNames.add(vo.getText());
        }
        if (selectedTagNames.size() > 6) {
          KKToast.showText("标签最多只能选择6个哦", Toast.LENGTH_SHORT);
          return;
        }
        if (selectedClasses.size() < 1 || selectedTagNames.size() < 1) {
          KKToast.showText("分类和标签都要有哦~", Toast.LENGTH_SHORT);
          return;
        }
        //返回
        Intent intent = new Intent();
        intent.putExtra("start_act_data", selectedClasses);
        intent.putExtra("start_act_data_one", selectedTagNames);
        setResult(Activity.RESULT_OK, intent);
        finish();
        break;
      case R.id.tv_class_item:
        // The category item's view tag carries its position in allClasses as an Integer, unboxed
        // by the cast.
        int position = (int) v.getTag();
        ClassTagVo vo = allClasses.get(position);
        // The limit is checked only when selecting; deselecting is always allowed.
        if (!vo.isSelect()) {//选中
          int selectedCount = 0;
          for (ClassTagVo cs : allClasses) {
            if (cs.isSelect()) selectedCount++;
          }
          // A count above two means three are already selected, so a fourth is refused.
          if (selectedCount > 2) {
            KKToast.showText("分类最多只能选择3个哦", Toast.LENGTH_SHORT);
            return;
          }
        }
        vo.setSelect(!vo.isSelect());
        classAdapter.notifyDataSetChanged();
        //实时显示标签
        fillRecommendTags();
        break;
      case R.id.tv_add_tag:
        final String tag = tagInput.getText().toString();
        // Empty input is ignored, so no check request is sent for it.
        if (TextUtils.isEmpty(tag)) return;
        //check and add tag
        checkTagAndAdd(tag);

        break;
      default:
        break;
    }
  }

  /**
   * Posts the typed text to the text check service and adds the tag only when the response status
   * is "1"; any other status shows a rejection toast. The six-tag limit is applied later, in
   * addTag.
   */
  private void checkTagAndAdd(final String tag) {
    MRequest request = new MRequest();
    request.addParam("text", tag);
    ApiClient.post("https://api.video.example/user/movie/textCheck", request, new MCallback() {
      @Override public void success(String result) {
        String status = Parsers.getString(result);
        if ("1".equals(status)) {
          //add tag
          addTag(tag);
        } else {
          //show tip
          KKToast.showText("此标签不可使用", Toast.LENGTH_SHORT);
        }
      }
    });
  }

  /**
   * Unlike toggleTag, always leaves the tag selected: a matching entry is removed and a new one
   * appended, so a repeated tag moves to the end instead of appearing twice, and a matching
   * recommendation is flagged selected.
   */
  private void addTag(String tag) {
    if (selectedTagItems.size() > 5) {
      KKToast.showText("最多只能设置6个标签", Toast.LENGTH_SHORT);
      return;
    }
    //去重
    for (Iterator<FlowOneLayout.TagItem> iterator = selectedTagItems.iterator(); iterator.hasNext();) {
      FlowOneLayout.TagItem item = iterator.next();
      if (tag.equals(item.getText())) {
        iterator.remove();
        break;
      }
    }
    //add tag
    for (FlowOneLayout.TagItem item : recommendTags) {
      if (tag.equals(item.getText())) {
        item.setSelected(true);
        break;
      }
    }
    FlowOneLayout.TagItem selectItem = new FlowOneLayout.TagItem(tag, true, true);
    selectedTagItems.add(selectItem);

    selectedTagLayout.setAllData(selectedTagItems);
    recommendTagLayout.setAllData(recommendTags);
  }

  /**
   * Starts the screen for a result that comes back to this activity's onActivityResult under
   * REQUEST_CODE.
   */
  public static void start(Activity context, ArrayList<ClassTagVo> vos,
      ArrayList<String> selectedTagNames) {
    Intent intent = new Intent(context, MvClassTagActivity.class);
    intent.putExtra("start_act_data", vos);
    intent.putExtra("start_act_data_one", selectedTagNames);
    context.startActivityForResult(intent, REQUEST_CODE);
  }

  /**
   * Same as the activity overload, but the result is delivered to the fragment.
   */
  public static void start(Fragment context, ArrayList<ClassTagVo> vos,
      ArrayList<String> selectedTagNames) {
    Intent intent = new Intent(context.getContext(), MvClassTagActivity.class);
    intent.putExtra("start_act_data", vos);
    intent.putExtra("start_act_data_one", selectedTagNames);
    context.startActivityForResult(intent, REQUEST_CODE);
  }
}
