/*
 * Lesson screen that displays an article resource. The base class delivers the resource to
 * showResource, the article content is passed to helpModel.loadArticle, and the articleContent
 * LiveData then renders it as HTML into a TextView, with images supplied by HtmlImageGetter.
 * initArgs attaches that observer, and a resource with empty content closes the screen with a
 * toast instead.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.widget.HtmlImageGetter;
import com.alnolia.phone.data.request.vos.InfantPrepareFileDetailVo;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.BaseLessonActivity;

public class LessonArticleActivity extends BaseLessonActivity {
    private TextView titleText;
    private TextView contentText;

    @Override
    public void showResource(InfantPrepareFileDetailVo.ResourceListBean data) {
        // The progress dialog is dismissed first, so it also closes when the content is missing.
        dismissProgressDialog();
        titleText.setText(data.getTitle());
        if (!TextUtils.isEmpty(data.getContent())) {
            helpModel.loadArticle(data.getContent());

        } else {
            KKToast.showText("文件缺失", Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public void initArgs() {
        super.initArgs();
        titleText = findViewById(R.id.tv_article_lesson_title);
        contentText = findViewById(R.id.tv_content);
        helpModel.articleContent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String content) {
                // Parses the content as HTML. The image getter is bound to the target TextView and
                // supplies the drawables for img tags; there is no tag handler.
                contentText.setText(Html.fromHtml(content, new HtmlImageGetter(contentText), null));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lessons_article;
    }
}
