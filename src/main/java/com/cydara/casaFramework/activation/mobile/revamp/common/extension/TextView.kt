/*
 * Extension functions put HTML or plain strings into a TextView and make the links in them respond
 * to taps. Each link function sets the text and installs LinkMovementMethod so that spans receive
 * clicks. It then calls handleUrlClicks, which swaps each URLSpan for a ClickableSpan that passes
 * the URL to a callback. That callback either opens the URL through an ACTION_VIEW intent or runs
 * a caller action that ignores the URL. handleUrlClicks reads the current text, so it has to run
 * after the text is set.
 */
package com.cydara.casaFramework.activation.mobile.revamp.common.extension

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

// Replaces every URL span with a clickable span that hands the URL to onClicked.
fun TextView.handleUrlClicks(onClicked: ((String) -> Unit)? = null) {
    // The spans are swapped on a mutable builder, and the text is reassigned at the end so the
    // view shows the new spans.
    val spannableText = SpannableStringBuilder.valueOf(text)
    val spans = spannableText.getSpans(0, spannableText.length, URLSpan::class.java)
    spans.forEach { urlSpan ->
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                // With a null callback, a tap does nothing.
                onClicked?.invoke(urlSpan.url)
            }
        }.also { clickableSpan ->
            spannableText.setSpan(
                clickableSpan,
                spannableText.getSpanStart(urlSpan),
                spannableText.getSpanEnd(urlSpan),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // If this line were removed, the URLSpan would still cover the same range and could
            // handle the tap itself.
            spannableText.removeSpan(urlSpan)
        }
    }
    text = spannableText
}

fun TextView.handleUrlClickForOutApp(activity: Activity, string: String) {

    text = Html.fromHtml(string)
    movementMethod = LinkMovementMethod.getInstance()

    this@handleUrlClickForOutApp.handleUrlClicks { url ->
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

// Turns the member personal information statement title into a link when it appears in the text.
fun TextView.handleTvbMemberPicsClickable(activity: Activity, string: String) {

    // Stripping the HTML to plain text drops any links in the markup, so at most the statement
    // title becomes a link.
    val cleanString = Html.fromHtml(string).toString()
    val (linkText, linkURL) =
        when {
            // The Chinese title is checked first, so it wins when both titles appear.
            cleanString.contains("TVB會員個人資料收集聲明") -> {
                Pair("TVB會員個人資料收集聲明", "https://www.broadcaster.example/terms/member_pics")
            }
            cleanString.contains("Personal Information Collection Statement of TVB Member") -> {
                Pair(
                    "Personal Information Collection Statement of TVB Member",
                    "https://id.broadcaster.example/en/webview/pics"
                )
            }
            else -> {
                // When neither title is present, the plain text is shown with no link and no
                // movement method.
                this@handleTvbMemberPicsClickable.text = cleanString
                return
            }
        }

    // Only the first occurrence is linked: a title at index 10 with length 20 spans 10 to 30.
    val linkTextMatchPosition = cleanString.indexOf(linkText)
    val linkTextEndPosition = linkTextMatchPosition + linkText.length

    val spannableContent =
        SpannableString(cleanString).apply {
            setSpan(
                URLSpan(linkURL),
                linkTextMatchPosition,
                linkTextEndPosition,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    this@handleTvbMemberPicsClickable.text = spannableContent
    this@handleTvbMemberPicsClickable.movementMethod = LinkMovementMethod.getInstance()
    this.handleUrlClicks { url ->
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

fun TextView.handleUrlClickForAction(activity: Activity, string: String, onClicked: (() -> Unit)? = null) {

    text = Html.fromHtml(string)
    movementMethod = LinkMovementMethod.getInstance()

    // The URL is ignored, so every link in the string triggers the same onClicked.
    this@handleUrlClickForAction.handleUrlClicks { url ->
        onClicked?.invoke()
    }
}

fun TextView.handleUrlClickForAction(string: String, onClicked: (() -> Unit)? = null) {

    text = Html.fromHtml(string)
    movementMethod = LinkMovementMethod.getInstance()

    this@handleUrlClickForAction.handleUrlClicks { url ->
        onClicked?.invoke()
    }
}

/**
 * The parameter shadows TextView.text, which is why the assignment uses this.text.
 */
fun TextView.addUnderline(text: String) {
    val spanString = SpannableString(text)
    // The underline covers the whole string, from 0 to its length.
    spanString.setSpan(UnderlineSpan(), 0, spanString.length, 0)
    this.text = spanString
}
