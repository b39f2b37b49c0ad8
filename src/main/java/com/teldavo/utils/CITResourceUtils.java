package com.teldavo.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.teldavo.navigation.CITActivity;
import com.renmetra.lib.config.exception.LOGHB;

/**
 * <p>Utility class for the resources related operations. This class provides the methods to obtain the resource
 * values such as color, integer value, dimension etc. from the android {@link Context}.</p>
 */
public class CITResourceUtils {

	private static final String LOG = CITResourceUtils.class.getName();

	/**
	 * Gets the value  from {@link AttributeSet}.
	 *
	 * @param namespace the namespace
	 * @param attrs     the attrs
	 * @param name      the name
	 * @param context   the context
	 * @return the attrs value
	 */
	public static String getAttrsValue(String namespace, AttributeSet attrs, String name, Context context) {

		// The attribute's literal value is returned unless it references a string resource with
		// non-empty text; absent or empty attributes give "", never null.
		String value = "";
		if (!TextUtils.isEmpty(attrs.getAttributeValue(namespace, name))) {
			// Resource id 0 is the "no reference" default, which getStringFromResource maps to "",
			// so a plain literal falls through to the else branch.
			if (!TextUtils.isEmpty(getStringFromResource(context, attrs.getAttributeResourceValue(namespace, name, 0)))) {

				value = getStringFromResource(context, attrs.getAttributeResourceValue(namespace, name, 0));
			} else {

				value = String.valueOf(attrs.getAttributeValue(namespace, name));
			}
		}
		return value;
	}

	/**
	 * <p>Method to obtain the resource color value from the {@link Context}.</p>
	 *
	 * @param context a {@link Context}.
	 * @param id      a {@link android.content.res.Resources} resource id.
	 * @return <code>int</code> resource color value, or 0 when it cannot be resolved.
	 */
	@SuppressWarnings("deprecation")
	public static int getColor(Context context, int id) {

		// Zero is returned when the lookup fails, which is transparent black (alpha 0), not white
		// as the log text says.
		int color = 0;

		try {

			color = ContextCompat.getColor(context, id);
		} catch (Resources.NotFoundException e) {

			LOGHB.e(LOG, " getColor resource " + id + " not found (default white color set) " + e.getMessage());
		} catch (Exception e) {

			LOGHB.e(LOG, " getColor resource " + id + " not found (default white color set) " + e.getMessage());
		}
		return color;
	}

	/**
	 * <p>Method to obtain a color value from a name.</p>
	 * <p>Accepts "r,g,b", "r,g,b,a", "rgba(r,g,b,a)", a color resource name, or a string resource name / hex value
	 * (a missing "#" is prepended).</p>
	 *
	 * @param context            a {@link Context}.
	 * @param colorName          a color name.
	 * @param defaultValueColor  a default color.
	 * @return <code>int</code> resource color value.
	 */

	public static  int getColorFromName(Context context, String colorName, int defaultValueColor) {

		try {

			if (!TextUtils.isEmpty(colorName)) {

				if (colorName.contains(",")) {

					// Alpha defaults to fully opaque and is only replaced when a fourth component
					// is present.
					int alpha = 255, red = 0, green = 0, blue = 0;

					if (colorName.contains("rgba(")) {

						// Only the "rgba(" prefix and every ")" are stripped; spaces stay in
						// place, so "rgba(1, 2, 3, 0.5)" fails Integer.parseInt and the default
						// color is returned.
						String rgbaValue = colorName.replace("rgba(", "");
						if (rgbaValue.contains(")")) {

							rgbaValue = rgbaValue.replace(")", "");
						}
						if (!TextUtils.isEmpty(rgbaValue)) {

							String color[] = rgbaValue.split(",");
							// Three components inside "rgba(" are not handled here and fall
							// through to the default color.
							if (color != null && color.length == 4) {

								red = Integer.parseInt(color[0]);
								green = Integer.parseInt(color[1]);
								blue = Integer.parseInt(color[2]);

								// The fourth component is a 0..1 fraction scaled to 0..255, for
								// example 0.5 gives (int) 127.5 = 127; values above 1 are capped
								// at 255 below.
								alpha = (int) (255 * Float.parseFloat(color[3]));

								// Color.argb does not range-check red, green or blue, so the
								// caller must keep them within 0..255.
								return android.graphics.Color.argb(alpha <= 255 ? alpha : 255, red, green, blue);
							}

						}
					} else {

						// Plain "r,g,b" or "r,g,b,a"; any other component count returns the
						// default color.
						String color[] = colorName.split(",");
						if (color != null) {

							if (color.length == 3) {

								red = Integer.parseInt(color[0]);
								green = Integer.parseInt(color[1]);
								blue = Integer.parseInt(color[2]);

								return android.graphics.Color.argb(255, red, green, blue);
							} else if (color.length == 4) {

								red = Integer.parseInt(color[0]);
								green = Integer.parseInt(color[1]);
								blue = Integer.parseInt(color[2]);

								alpha = (int) (255 * Float.parseFloat(color[3]));

								return android.graphics.Color.argb(alpha <= 255 ? alpha : 255, red, green, blue);
							}
						}
					}
				} else {

					// A color resource with this name takes priority over a string resource or a
					// literal hex value.
					int resid = getColorResource(context, colorName);
					if (resid != 0) {

						return getColor(context, resid);
					} else {

						// getStringValue returns the name itself when no string resource matches,
						// so "ff0000" becomes "#ff0000" below.
						String textValue = getStringValue(context, colorName);
						//validating whether string value contains #

						if (!TextUtils.isEmpty(textValue)) {

							textValue = textValue.startsWith("#") ? textValue : ("#" + textValue);
							// Color.parseColor throws IllegalArgumentException on a bad value,
							// which the generic catch turns into the default color.
							return Color.parseColor(textValue);

						}
					}
				}
			}
		} catch (Resources.NotFoundException e) {

			LOGHB.e(LOG, " getColorFromName resource " + colorName + " not found (default white color set) " + e.getMessage());
		} catch (NumberFormatException e) {

			LOGHB.e(LOG, " getColorFromName resource " + colorName + " not found (default white color set) " + e.getMessage());
		} catch (Exception e) {

			LOGHB.e(LOG, " getColorFromName resource " + colorName + " not found (default white color set) " + e.getMessage());
		}
		// Also reached without an exception when the name is empty or the comma form has the wrong
		// component count.
		return defaultValueColor;
	}

	/**
	 * <p>Method to obtain a color value from a name.</p>
	 * <p>Accepts "r,g,b", "r,g,b,a", "rgba(r,g,b,a)", a color resource name, or a string resource name / hex value
	 * (a missing "#" is prepended).</p>
	 *
	 * @param context            a {@link Context}.
	 * @param colorName          a color name.
	 * @return <code>int</code> resource color value, or 0 when it cannot be resolved.
	 */

	public static  int getColorFromName(Context context, String colorName) {

		// Same parsing as the overload above; every failure path returns 0 instead of a
		// caller-supplied default.
		try {

			if (!TextUtils.isEmpty(colorName)) {

				if (colorName.contains(",")) {

					int alpha = 255, red = 0, green = 0, blue = 0;

					if (colorName.contains("rgba(")) {

						String rgbaValue = colorName.replace("rgba(", "");
						if (rgbaValue.contains(")")) {

							rgbaValue = rgbaValue.replace(")", "");
						}
						if (!TextUtils.isEmpty(rgbaValue)) {

							String color[] = rgbaValue.split(",");
							if (color != null && color.length == 4) {

								red = Integer.parseInt(color[0]);
								green = Integer.parseInt(color[1]);
								blue = Integer.parseInt(color[2]);

								alpha = (int) (255 * Float.parseFloat(color[3]));

								return android.graphics.Color.argb(alpha <= 255 ? alpha : 255, red, green, blue);
							}

						}
					} else {

						String color[] = colorName.split(",");
						if (color != null) {

							if (color.length == 3) {

								red = Integer.parseInt(color[0]);
								green = Integer.parseInt(color[1]);
								blue = Integer.parseInt(color[2]);

								return android.graphics.Color.argb(255, red, green, blue);
							} else if (color.length == 4) {

								red = Integer.parseInt(color[0]);
								green = Integer.parseInt(color[1]);
								blue = Integer.parseInt(color[2]);

								alpha = (int) (255 * Float.parseFloat(color[3]));

								return android.graphics.Color.argb(alpha <= 255 ? alpha : 255, red, green, blue);
							}
						}
					}
				} else {

					int resid = getColorResource(context, colorName);
					if (resid != 0) {

						return getColor(context, resid);
					} else {

						String textValue = getStringValue(context, colorName);
						//validating whether string value contains #

						if (!TextUtils.isEmpty(textValue)) {

							textValue = textValue.startsWith("#") ? textValue : ("#" + textValue);
							return Color.parseColor(textValue);

						}
					}
				}
			}
		} catch (Resources.NotFoundException e) {

			LOGHB.e(LOG, " getColorFromName resource " + colorName + " not found (default white color set) " + e.getMessage());
		} catch (NumberFormatException e) {

			LOGHB.e(LOG, " getColorFromName resource " + colorName + " not found (default white color set) " + e.getMessage());
		} catch (Exception e) {

			LOGHB.e(LOG, " getColorFromName resource " + colorName + " not found (default white color set) " + e.getMessage());
		}
		return 0;
	}


	/**
	 * Gets the color state.
	 *
	 * @param colorToSetSel
	 * 				the color to set when state is normal or unchecked.
	 * @param normalColor
	 * 				the color to set when state is pressed (falls back to colorToSetSel).
	 * @param colorToSet
	 * 				the color to set when state is checked.
	 * @return the color state
	 */
	public static ColorStateList getColorState(String colorToSetSel, String normalColor, String colorToSet) {

		try {
			int[][] states = null;
			int[] colorst;

			int normalColorInt = 0;

			// Empty strings mean the color is not set; any non-empty value must be accepted by
			// Color.parseColor or the whole method returns null.
			if (!CITActivity.isEmpty(colorToSetSel)) {

				normalColorInt = Color.parseColor(colorToSetSel);

			}

			// Pressed falls back to the normal color when none is given, so pressing shows no
			// change.
			int pressedColorInt = normalColorInt;

			if (!CITActivity.isEmpty(normalColor)) {
				pressedColorInt = Color.parseColor(normalColor);
			}

			int checkedColorInt = !CITActivity.isEmpty(colorToSet) ? Color.parseColor(colorToSet) : 0;

			// Without a checked color only the pressed and default states are defined, leaving the
			// list free of checked-state entries.
			if (CITActivity.isEmpty(colorToSet)) {

				states = new int[][]{new int[]{android.R.attr.state_pressed},     // pressed
						new int[]{}
				};

				colorst = new int[]{
						pressedColorInt,//pressed
						normalColorInt,
				};
			} else {
				// ColorStateList takes the first matching entry, so pressed must come before
				// checked, and the empty catch-all must come last.
				states = new int[][]{new int[]{android.R.attr.state_pressed}, // pressed
						new int[]{android.R.attr.state_checked},    // checked
						new int[]{-android.R.attr.state_checked},     // unchecked
						new int[]{}
				};
				colorst = new int[]{
						pressedColorInt,//pressed
						checkedColorInt,//checked
						normalColorInt,
						normalColorInt,
				};
			}

			return new ColorStateList(states, colorst);

		} catch (Exception ex) {

			// Returns null on a parse failure, so callers must check before applying the list.
			LOGHB.e(LOG + "#getColorState", ex.getMessage());
			return null;
		}
	}

	/**
	 * <p>Method to obtain the resource drawable from the name.</p>
	 * <p> If name is not appended as in correct format the method will returns 0 else the resource value.</p>
	 *
	 * @param context      a {@link Context}.
	 * @param drawableName an drawable name.
	 * @return <code>int</code> resource drawable id value.
	 */
	public static int getDrawableResourceIdFromName(Context context, String drawableName) {

		int drawableResId = 0;
		try {

			// An empty name returns 0 before getIdentifier is reached; 0 also means "not found".
			if (CITActivity.isEmpty(drawableName)) {
				return 0;
			}
			drawableResId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
		} catch (Exception exception) {
			drawableResId = 0;

		}
		return drawableResId;
	}

	/**
	 * Gets the int attrs {@link AttributeSet} .
	 *
	 * @param namespace the namespace
	 * @param attrs     the attrs
	 * @param name      the name
	 * @param context   the context
	 * @return the int attrs value
	 */
	public static int getIntAttrsValue(String namespace, AttributeSet attrs, String name, Context context) {

		int value = 0;
		if (!TextUtils.isEmpty(attrs.getAttributeValue(namespace, name))) {

			// Resource id -1 is the "no reference" default here, and getStringFromResource treats
			// it as empty, so literal integers go to getAttributeIntValue.
			if (!TextUtils.isEmpty(getStringFromResource(context, attrs.getAttributeResourceValue(namespace, name, -1)))) {

				// The string check is used only to test whether the reference resolves; the value
				// itself is read as an integer resource.
				value = getIntegerFromResource(context, attrs.getAttributeResourceValue(namespace, name, -1));
			} else {

				value = attrs.getAttributeIntValue(namespace, name, 0);
			}
		}
		return value;
	}

	/**
	 * Gets the intAttrs {@link AttributeSet} having default value.
	 *
	 * @param namespace    the namespace
	 * @param attrs        the attrs
	 * @param name         the name
	 * @param context      the context
	 * @param defaultValue the default value
	 * @return the intAttrs value   default value.
	 */
	public static int getIntAttrsValueDefaultValue(String namespace, AttributeSet attrs, String name, Context context, int defaultValue) {

		int value = defaultValue;
		if (!TextUtils.isEmpty(attrs.getAttributeValue(namespace, name))) {

			// The default value is also used as the fallback resource id, so a default of 0 or -1
			// is treated as "no reference".
			if (!TextUtils.isEmpty(getStringFromResource(context, attrs.getAttributeResourceValue(namespace, name, defaultValue)))) {

				value = getIntegerFromResource(context, attrs.getAttributeResourceValue(namespace, name, defaultValue));
			} else {

				value = attrs.getAttributeIntValue(namespace, name, defaultValue);
			}
		}
		return value;
	}

	/**
	 * Gets the shape for background color and a stroke option appended for {@link Drawable}.
	 *
	 * @param cornerRadius
	 * 				the corner radius
	 * @param backDroundColor
	 * 				the background color
	 * @param strokeWidth
	 * 				the stroke width
	 * @param strokeColor
	 * 				the stroke color
	 * @param dashWidth
	 * 				the dash width
	 * @param dashGap
	 * 				the dash gap
	 * @return the shape
	 */
	public static GradientDrawable getShape(int cornerRadius, int backDroundColor, int strokeWidth, String strokeColor, int dashWidth, int dashGap) {

		// Draw border
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		// All eight radii are equal, which gives every corner the same circular radius in pixels.
		gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
		gradientDrawable.setColor(backDroundColor);
		if (!CITActivity.isEmpty(strokeColor) && strokeWidth > 0) {

			// A solid stroke is drawn only when both dash values are zero or negative; one
			// positive value switches to the dashed form.
			if (dashGap <= 0 && dashWidth <= 0) {

				// An unparseable stroke color throws from here to the caller; this overload does
				// not catch it.
				gradientDrawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
			} else {

				gradientDrawable.setStroke(strokeWidth, Color.parseColor(strokeColor), dashWidth, dashGap);
			}
		}
		return gradientDrawable;
	}

	public static StateListDrawable getStateDrawableFromColor(String normalColor, String pressedColor, String colorToSetSel, String btnbackgroundColor) {

		// The parameter names are crossed: normalColor fills the unchecked and default slot, and
		// pressedColor fills the checked slot.
		Drawable pressedBg = !CITActivity.isEmpty(normalColor) ? new ColorDrawable(Color.parseColor(normalColor)) : null;
		Drawable defaultBg = !CITActivity.isEmpty(pressedColor) ? new ColorDrawable(Color.parseColor(pressedColor)) : null;
		Drawable colorToSetSelBg = !CITActivity.isEmpty(colorToSetSel) ? new ColorDrawable(Color.parseColor(colorToSetSel)) : null;

		StateListDrawable states = new StateListDrawable();

		// Returns null when neither base color is given; a bad color string has already thrown
		// before this point.
		if (pressedBg == null && defaultBg == null) {

			return null;
		}
		try {

			/*
			 * Make any of button is clickable or is checkable/togglable
			 */
			if (colorToSetSelBg != null && defaultBg != null) {
				// StateListDrawable picks the first matching entry, so the pressed entries must be
				// added before the checked and unchecked entries, or a press would never show.
				states.addState(new int[]{android.R.attr.state_pressed,
								android.R.attr.state_checked},
						colorToSetSelBg);
			}
			if (colorToSetSelBg != null && defaultBg != null) {
				states.addState(new int[]{android.R.attr.state_pressed,
								-android.R.attr.state_checked},
						colorToSetSelBg);
			}

			if (pressedBg != null) {
				states.addState(new int[]{-android.R.attr.state_checked},
						pressedBg);
			}
			if (defaultBg != null) {
				states.addState(new int[]{android.R.attr.state_checked},
						defaultBg);
			}
			if (pressedBg != null) {
				// The empty-state catch-all must come last, because it matches every state.
				states.addState(new int[]{}, pressedBg);
			}
		} catch (Exception ex) {

			LOGHB.e(LOG + "#getStateDrawableFromColor", ex.getMessage());
		}

		return states;
	}

	/**
	 * <p>Method to obtain the string resource value for the given name.</p>
	 * <p>Returns the name itself when no string resource is found.</p>
	 *
	 * @param context    a {@link Context}.
	 * @param colorValue a resource name.
	 * @return <code>String</code> resource string value.
	 */
	public static String getStringValue(Context context, String colorValue) {

		String data = colorValue;
		try {

			if (!TextUtils.isEmpty(colorValue)) {

				// "accept" and "decline" are returned unchanged and never looked up as string
				// resources.
				if ("accept".equalsIgnoreCase(colorValue) || "decline".equalsIgnoreCase(colorValue)) {

					return colorValue;
				}

				String dataValue = getStringFromResource(context, context.getResources().getIdentifier(colorValue, "string", context.getPackageName()));
				data = !TextUtils.isEmpty(dataValue) ? dataValue : data;
			}
		} catch (Exception e) {

			LOGHB.e(LOG, e.getMessage());
		}
		return data;
	}

	/**
	 * Gets the style id.
	 *
	 * @param context   the context
	 * @param styleName the style name
	 * @return the style id
	 */
	public static int getStyleId(Context context, String styleName) {
		int resId = 0;
		try {
			if (!TextUtils.isEmpty(styleName)) {
				resId = context.getResources().getIdentifier(styleName, "style", context.getPackageName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}


	/**
	 * Gets the shape for background color and a stroke option appended for {@link Drawable}.
	 *
	 * @param cornerRadius the corner radius
	 * @param backDroundColor the background color
	 * @param strokeWidth the stroke width
	 * @param strokeColor the stroke color
	 * @param dashWidth the dash width in pixel
	 * @param dashGap the dash gap in pixel
	 * @return the shape
	 */
	public static GradientDrawable getShape(int cornerRadius, String backDroundColor, int strokeWidth, String strokeColor, int dashWidth, int dashGap) {

		// Draw border
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		// Without a background color the shape has no fill, so only the stroke is drawn.
		gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
		if(!CITActivity.isEmpty(backDroundColor)){
			
			gradientDrawable.setColor(Color.parseColor(backDroundColor));
		}
		if (!CITActivity.isEmpty(strokeColor) && strokeWidth > 0) {

			if (dashGap <= 0 && dashWidth <= 0) {

				gradientDrawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
			} else {

				gradientDrawable.setStroke(strokeWidth, Color.parseColor(strokeColor), dashWidth, dashGap);
			}
		}
		return gradientDrawable;
	}

	public static StateListDrawable getStateDrawableFromColor(int dafaultColor,String normalColor,String colorToSetSel,String btnbackgroundColor, int cornerRaduis, int strokeWidth, int dashWidth, int dashGap) {

		Drawable defaultBg = null, pressedBg = null, colorToSetSelBg = null;
		/*
		 * Shapes are used when a corner radius or a stroke width is given
		 */
		if (cornerRaduis > 0 || strokeWidth > 0) {

			// The int default color always yields a shape, so pressedBg is never null here and the
			// null return below cannot happen on this path.
			pressedBg = getShape(cornerRaduis, dafaultColor, strokeWidth, btnbackgroundColor, dashWidth, dashGap);
			Drawable normalBg = !CITActivity.isEmpty(normalColor) ? getShape(cornerRaduis, normalColor, strokeWidth, btnbackgroundColor, dashWidth, dashGap) : null;

			// colorToSetSelBg stays null on the shape path, so the pressed entries are never added
			// when a radius or stroke is set.
			defaultBg = !CITActivity.isEmpty(colorToSetSel) ? getShape(cornerRaduis, colorToSetSel, strokeWidth, btnbackgroundColor, dashWidth, dashGap) : normalBg;
		} else {

			pressedBg = new ColorDrawable(dafaultColor);
			// On the plain path the normal color fills the checked slot and dafaultColor fills the
			// unchecked and catch-all slots.
			defaultBg = !CITActivity.isEmpty(normalColor) ? new ColorDrawable(Color.parseColor(normalColor)) : null;
			colorToSetSelBg = !CITActivity.isEmpty(colorToSetSel) ? new ColorDrawable(Color.parseColor(colorToSetSel)) : null;
		}

		StateListDrawable states = new StateListDrawable();

		if (pressedBg == null && defaultBg == null) {

			return null;
		}
		try {

			/*
			 * Make any of button is clickable or is checkable/togglable
			 */
			if (colorToSetSelBg != null && defaultBg != null) {
				states.addState(new int[]{android.R.attr.state_pressed,
								android.R.attr.state_checked},
						colorToSetSelBg);
			}
			if (colorToSetSelBg != null && defaultBg != null) {
				states.addState(new int[]{android.R.attr.state_pressed,
								-android.R.attr.state_checked},
						colorToSetSelBg);
			}

			if (pressedBg != null) {
				states.addState(new int[]{-android.R.attr.state_checked},
						pressedBg);
			}
			if (defaultBg != null) {
				states.addState(new int[]{android.R.attr.state_checked},
						defaultBg);
			}
			if (pressedBg != null) {
				states.addState(new int[]{}, pressedBg);
			}
		} catch (Exception ex) {

			LOGHB.e(LOG + "#getStateDrawableFromColor", ex.getMessage());
		}

		return states;
	}

	public static StateListDrawable getStateDrawableFromColor(String normalColor, String pressedColor, String colorToSetSel,String btnbackgroundColor, int cornerRaduis, int strokeWidth, int dashWidth, int dashGap) {

		Drawable defaultBg = null, pressedBg = null, colorToSetSelBg = null;
		/*
		 * Shapes are used when a corner radius or a stroke width is given
		 */
		if (cornerRaduis > 0 || strokeWidth > 0) {

			// The shape path reads its colors in a different order from the plain path; here
			// pressedColor is used only when colorToSetSel is empty.
			pressedBg = !CITActivity.isEmpty(normalColor) ? getShape(cornerRaduis, normalColor, strokeWidth, btnbackgroundColor, dashWidth, dashGap) : null;
			Drawable pressedColorBg = !CITActivity.isEmpty(pressedColor) ? getShape(cornerRaduis, pressedColor, strokeWidth, btnbackgroundColor, dashWidth, dashGap) : null;

			defaultBg = !CITActivity.isEmpty(colorToSetSel) ? getShape(cornerRaduis, colorToSetSel, strokeWidth, btnbackgroundColor, dashWidth, dashGap) : pressedColorBg;
		} else {

			pressedBg = !CITActivity.isEmpty(normalColor) ? new ColorDrawable(Color.parseColor(normalColor)) : null;
			defaultBg = !CITActivity.isEmpty(pressedColor) ? new ColorDrawable(Color.parseColor(pressedColor)) : null;
			colorToSetSelBg = !CITActivity.isEmpty(colorToSetSel) ? new ColorDrawable(Color.parseColor(colorToSetSel)) : null;
		}

		StateListDrawable states = new StateListDrawable();

		if (pressedBg == null && defaultBg == null) {

			return null;
		}
		try {

			/*
			 * Make any of button is clickable or is checkable/togglable
			 */
			if (colorToSetSelBg != null && defaultBg != null) {
				states.addState(new int[]{android.R.attr.state_pressed,
								android.R.attr.state_checked},
						colorToSetSelBg);
			}
			if (colorToSetSelBg != null && defaultBg != null) {
				states.addState(new int[]{android.R.attr.state_pressed,
								-android.R.attr.state_checked},
						colorToSetSelBg);
			}

			if (pressedBg != null) {
				states.addState(new int[]{-android.R.attr.state_checked},
						pressedBg);
			}
			if (defaultBg != null) {
				states.addState(new int[]{android.R.attr.state_checked},
						defaultBg);
			}
			if (pressedBg != null) {
				states.addState(new int[]{}, pressedBg);
			}
		} catch (Exception ex) {

			LOGHB.e(LOG + "#getStateDrawableFromColor", ex.getMessage());
		}

		return states;
	}

	public static StateListDrawable getStateDrawableFromColor(String normalColor, String pressedColor, String colorToSetSel, String btnbackgroundColor, int cornerRaduis, int strokeWidth) {

		// Zero dash width and gap give a solid stroke.
		return getStateDrawableFromColor(normalColor, pressedColor, colorToSetSel, btnbackgroundColor, cornerRaduis, strokeWidth, 0, 0);
	}

	/**
	 * <p>Method to obtain the resource color id from the name.</p>
	 * <p> If name is not appended as in correct format the method will returns 0 else the resource value.</p>
	 *
	 * @param context   a {@link Context}.
	 * @param stringName a color name.
	 * @return <code>int</code> resource color id value.
	 */
	public static int getColorResource(Context context,String stringName){
		
		int colorResId = 0;
		try {


			// A null name or a missing resource gives 0, which callers must treat as "not found".
			colorResId = context.getResources().getIdentifier(stringName, "color", context.getPackageName());
		} catch (Exception exception) {
			colorResId = 0;

		}
		return colorResId;
	}

	/**
	 * Gets the control id from name.
	 *
	 * @param contextObj the context obj
	 * @param controlidName the controlid name
	 * @return the control id from name
	 */
	public static int getControlIdFromName(Context contextObj, String controlidName) {

		int controlId = 0;
		try {

			controlId = contextObj.getResources().getIdentifier(controlidName, "id", contextObj.getPackageName());
		} catch (Exception e) {
		}
		return controlId;
	}

	/**
	 * Gets the resource for dimension .
	 * @param contextObject
	 * 			the context
	 * @param resId
	 * 			the resource id
	 * @param defaultDimension
	 * 			the value returned when the dimension cannot be resolved.
	 * @return the resource dimension value.
	 */
	public static int getDimen(Context contextObject, int resId, int defaultDimension){

		int intValue = defaultDimension;
		
		
		try {
			
			float value = contextObject.getResources().getDimension(resId);

			// Truncates the dimension toward zero, for example 12.75px becomes 12.
			intValue = (int)value;

			
			
		} catch (Exception e) {

		}



		return intValue;
	}
	/**
	 * Gets the id from name.
	 *
	 * @param contextObj the context obj
	 * @param idName the id name
	 * @return the id from name
	 */
	public static int getIdFromName(Context contextObj, String idName) {
		int id = 0;
		try {

			id = contextObj.getResources().getIdentifier(idName, "id", contextObj.getPackageName());
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * Gets the resource for integer value.
	 * @param contextObject
	 * 			the context
	 * @param resId
	 * 			the resource id
	 * @return the resource integer value.
	 */
	public static int getIntegerFromResource(Context contextObject,int resId){
		
		int intValue = 0;
		
		// Id 0 is never a valid resource, so the lookup is skipped; lookup failures also return 0.
		if(resId == 0){
			
			return intValue;
		}
		try {
			
			intValue = contextObject.getResources().getInteger(resId);
			
		} catch (Exception e) {

		}
		
		
		
		return intValue;
	}
	
	/**
	 * <p>Method to obtain the raw resource id from the name.</p>
	 * <p> If name is not appended as in correct format the method will returns 0 else the resource value.</p>
	 *
	 * @param context      a {@link Context}.
	 * @param rawName      a raw resource name.
	 * @return <code>int</code> raw resource id value.
	 */
	public static int  getRawResourceIdFromName(Context context,String rawName){
		
		int drawableResId =0;
		try {
			
			
			drawableResId = context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
		} catch (Exception exception) {
			drawableResId =0;

		}
		return drawableResId;
	}
	
	/**
	 * Gets the resource for String value.
	 * @param contextObject
	 * 			the context
	 * @param resId
	 * 			the resource id
	 * @return the resource String value.
	 */
	public static String getStringFromResource(Context contextObject,int resId){
		
		String strValue = "";
		
		// Both 0 and -1 are the "no reference" defaults passed by the attribute readers above.
		if(resId == 0 || resId == -1){
			
			return strValue;
		}
		try {
			
			strValue = contextObject.getResources().getString(resId);

		} catch (Exception e) {

		}



		return strValue;
	}

	/**
	 * Getlayout id from name.
	 *
	 * @param contextObj the context obj
	 * @param layoutName the layout name
	 * @return the int
	 */
	public static int getlayoutIdFromName(Context contextObj, String layoutName) {
		int id = 0;
		try {

			id = contextObj.getResources().getIdentifier(layoutName, "layout", contextObj.getPackageName());
		} catch (Exception e) {
		}
		return id;
	}
}
