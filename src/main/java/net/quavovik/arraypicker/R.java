package net.quavovik.arraypicker;

public final class R {
    public static final class attr {
        public static final int arraysPickerStyle=0x7f010000;
        public static final int array_internalLayout=0x7f010014;
        public static final int array_internalMaxHeight=0x7f010011;
        public static final int array_internalMaxWidth=0x7f010013;
        public static final int array_internalMinHeight=0x7f010010;
        public static final int array_internalMinWidth=0x7f010012;
        public static final int array_selectionDivider=0x7f01000d;
        public static final int array_selectionDividerHeight=0x7f01000e;
        public static final int array_selectionDividersDistance=0x7f01000f;
        public static final int array_solidColor=0x7f01000c;
        public static final int array_virtualButtonPressedDrawable=0x7f010015;
    }
    public static final class color {
        public static final int transparent=0x7f0d0082;
    }
    public static final class drawable {
        public static final int item_background_holo_dark=0x7f02023d;
        public static final int item_background_holo_light=0x7f02023e;
        public static final int list_focused_holo=0x7f020241;
        public static final int list_longpressed_holo=0x7f020242;
        public static final int list_pressed_holo_dark=0x7f020243;
        public static final int list_pressed_holo_light=0x7f020244;
        public static final int list_selector_background_transition_holo_dark=0x7f020245;
        public static final int list_selector_background_transition_holo_light=0x7f020246;
        public static final int list_selector_disabled_holo_dark=0x7f020247;
        public static final int list_selector_disabled_holo_light=0x7f020248;
        public static final int np_arrayspicker_selection_divider=0x7f02027b;
    }
    public static final class id {
        public static final int np__arraypicker_input=0x7f0e0269;
        public static final int np__decrement=0x7f0e000f;
        public static final int np__increment=0x7f0e0010;
        public static final int ap__decrement=0x7f0e0006;
        public static final int ap__increment=0x7f0e0007;
    }
    public static final class layout {
        public static final int arrays_picker_with_selector_wheel=0x7f030059;
    }
    public static final class style {
        public static final int NPWidget=0x7f0c0050;
        public static final int NPWidget_ArraysPicker=0x7f0c0051;
        public static final int NPWidget_Holo_ArraysPicker=0x7f0c0052;
        public static final int NPWidget_Holo_Light_ArraysPicker=0x7f0c0053;
    }
    /** <p>Attributes that can be used with a ArrayPicker.
         @see #ArrayPicker_array_solidColor
         @see #ArrayPicker_array_selectionDivider
         @see #ArrayPicker_array_selectionDividerHeight
         @see #ArrayPicker_array_selectionDividersDistance
         @see #ArrayPicker_array_internalLayout
         @see #ArrayPicker_array_virtualButtonPressedDrawable
         @see #ArrayPicker_array_internalMinWidth
         @see #ArrayPicker_array_internalMaxWidth
         @see #ArrayPicker_array_internalMinHeight
         @see #ArrayPicker_array_internalMaxHeight
    */
    public static final class styleable {
        public static final int[] ArrayPicker={
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015
        };
        /**
          <p>This symbol is the offset where the {@link net.quavovik.arraypicker.R.attr#array_internalLayout}
          attribute's value can be found in the {@link #ArrayPicker} array.
        */
        public static final int ArrayPicker_array_internalLayout=8;
        /**
          <p>This symbol is the offset where the {@link net.quavovik.arraypicker.R.attr#array_solidColor}
          attribute's value can be found in the {@link #ArrayPicker} array.
        */
        public static final int ArrayPicker_array_solidColor=0;
        /**
          <p>This symbol is the offset where the {@link net.quavovik.arraypicker.R.attr#array_virtualButtonPressedDrawable}
          attribute's value can be found in the {@link #ArrayPicker} array.
        */
        public static final int ArrayPicker_array_virtualButtonPressedDrawable=9;
        /**
          <p>This symbol is the offset where the {@link net.quavovik.arraypicker.R.attr#array_internalMinHeight}
          attribute's value can be found in the {@link #ArrayPicker} array.
        */
        public static final int ArrayPicker_array_internalMinHeight=4;
        /**
          <p>This symbol is the offset where the {@link net.quavovik.arraypicker.R.attr#array_internalMaxHeight}
          attribute's value can be found in the {@link #ArrayPicker} array.
        */
        public static final int ArrayPicker_array_internalMaxHeight=5;
        /**
          <p>This symbol is the offset where the {@link net.quavovik.arraypicker.R.attr#array_internalMaxWidth}
          attribute's value can be found in the {@link #ArrayPicker} array.
        */
        public static final int ArrayPicker_array_internalMaxWidth=7;
        /**
          <p>This symbol is the offset where the {@link net.quavovik.arraypicker.R.attr#array_internalMinWidth}
          attribute's value can be found in the {@link #ArrayPicker} array.
        */
        public static final int ArrayPicker_array_internalMinWidth=6;
        /**
          <p>This symbol is the offset where the {@link net.quavovik.arraypicker.R.attr#array_selectionDivider}
          attribute's value can be found in the {@link #ArrayPicker} array.
        */
        public static final int ArrayPicker_array_selectionDivider=1;
        /**
          <p>This symbol is the offset where the {@link net.quavovik.arraypicker.R.attr#array_selectionDividerHeight}
          attribute's value can be found in the {@link #ArrayPicker} array.
        */
        public static final int ArrayPicker_array_selectionDividerHeight=2;
        /**
          <p>This symbol is the offset where the {@link net.quavovik.arraypicker.R.attr#array_selectionDividersDistance}
          attribute's value can be found in the {@link #ArrayPicker} array.
        */
        public static final int ArrayPicker_array_selectionDividersDistance=3;
    };
}
