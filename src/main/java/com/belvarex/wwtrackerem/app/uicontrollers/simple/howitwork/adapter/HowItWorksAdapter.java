/*
 * Shows the numbered "basics" sections as a non-clickable list. The constructor reads up to five
 * title and body pairs from string resources and adds only the sections with a non-empty title.
 * getView numbers each row from its list position and fills the title and body from the stored
 * pair. The two static helpers map a section index to its resources, and getBody joins a section's
 * paragraphs into one text.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;

public class HowItWorksAdapter extends ArrayAdapter<Pair<CharSequence, CharSequence>> {

    public HowItWorksAdapter(Context context) {
        super(context, R.layout.how_it_works_list_item);
        // A section with an empty title is skipped, so the later sections move up and their
        // numbering shifts. If section 2 has no title, section 3 appears as row 2.
        for (int i = 0; i < 5; i++) {
            CharSequence title = getTitle(getContext(), i);
            CharSequence body = getBody(getContext(), i);
            if (title != null && title.length() > 0) {
                add(new Pair<CharSequence, CharSequence>(title, body));
            }
        }
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is no view to reuse; otherwise the counter,
            // title and body are overwritten.
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.how_it_works_list_item, null);
        }
        TextView counter = (TextView) convertView.findViewById(R.id.text_how_it_works_counter);
        // The number comes from the list position and not from the section's resource index.
        counter.setText(String.valueOf(position + 1));
        TextView title = (TextView) convertView.findViewById(R.id.text_program_basics_title);
        title.setText(getItem(position).first);
        TextView body = (TextView) convertView.findViewById(R.id.text_program_basics_body);
        body.setText(getItem(position).second);

        return convertView;
    }

    /**
     * Maps indexes 0 to 4 to the five section titles, and any other index gives null, which the
     * constructor's check treats like an empty title.
     */
    private static final CharSequence getTitle(Context context, int i) {
        switch (i) {
            case 0:
                return context.getText(R.string.thebasicsSection1Title);
            case 1:
                return context.getText(R.string.thebasicsSection2Title);
            case 2:
                return context.getText(R.string.thebasicsSection3Title);
            case 3:
                return context.getText(R.string.thebasicsSection4Title);
            case 4:
                return context.getText(R.string.thebasicsSection5Title);
            default:
                return null;
        }
    }

    /**
     * Joins the paragraphs with a blank line between them, adding a later paragraph only when it
     * is non-empty. Paragraphs "A", "" and "C" give "A\n\nC" with no stray blank lines.
     */
    private static final CharSequence getBody(Context context, int i) {
        switch (i) {
            case 0:
                CharSequence section1p1 = context.getText(R.string.thebasicsSection1Paragraph1);
                CharSequence section1p2 = context.getText(R.string.thebasicsSection1Paragraph2);
                CharSequence section1p3 = context.getText(R.string.thebasicsSection1Paragraph3);
                if (section1p2.length() > 0) {
                    section1p1 = section1p1 + "\n\n" + section1p2;
                }
                if (section1p3.length() > 0) {
                    section1p1 = section1p1 + "\n\n" + section1p3;
                }
                return section1p1;
            case 1:
                CharSequence section2p1 = context.getText(R.string.thebasicsSection2Paragraph1);
                CharSequence section2p2 = context.getText(R.string.thebasicsSection2Paragraph2);
                if (section2p2.length() > 0) {
                    section2p1 = section2p1 + "\n\n" + section2p2;
                }
                return section2p1;
            case 2:
                return context.getText(R.string.thebasicsSection3Paragraph1);
            case 3:
                return context.getText(R.string.thebasicsSection4Paragraph1);
            case 4:
                return context.getText(R.string.thebasicsSection5Paragraph1);
            default:
                return null;
        }
    }

}
