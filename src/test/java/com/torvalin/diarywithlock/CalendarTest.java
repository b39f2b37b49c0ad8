/*
 * Robolectric tests of the notes calendar. openCalendar saves session values, starts the app,
 * inserts notes straight into the app's SQLite table through note(), and only then redirects the
 * centre panel to "calendar" so the screen loads them. The tests check the marked days, month
 * paging, the note list for a tapped day, the session values a note opens the diary with, the
 * quote of the day and the new-note button. setUp clears the framework's static state and runs
 * AsyncTasks inline, so one idle of the main looper finishes the database and parsing work. cell,
 * markedDays and days locate day cells by their number text, view id and colour.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldavo.citapp.CITScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Locale;

/** The calendar of notes, opened as the home screen would open it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /** A note text with the characters that the note list is parsed by. */
    private static final String RAIN = "It rained all day.\nHe said \"stay in\", so we did {a = b}.";

    /**
     * Fixes the month under test: first is the 3rd when today is the 15th or later, otherwise the
     * 20th, so first, second and odd all stay inside this month. For example, today the 10th gives
     * 20, 21 and 19; today the 15th gives 3, 4 and 2.
     */
    private final LocalDate today = LocalDate.now();
    /** Two days of this month with notes; neither is today, which the calendar starts on. */
    private final LocalDate first = today.withDayOfMonth(today.getDayOfMonth() >= 15 ? 3 : 20);
    /**
     * Always the 4th or the 21st, and never today, for the same reason first never is.
     */
    private final LocalDate second = first.plusDays(1);
    /** A day before them with a note whose mood has no icon, as an old backup may hold. */
    private final LocalDate odd = first.minusDays(1);

    @Before
    public void setUp() {
        // Must run before any session value is saved in a test, because it clears the static
        // session caches an earlier test filled.
        AppRun.reset();
        // The local DB flow and the note parser run as AsyncTasks: run them in step with the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void notesMarkTheirDaysListOnTapAndOpenInTheDiary() {
        CITScreen screen = openCalendar();
        // first and second hold notes, so their cells are selected; the day after second has none.
        assertTrue(cell(screen, first).isSelected());
        assertTrue(cell(screen, second).isSelected());
        assertFalse(cell(screen, second.plusDays(1)).isSelected());
        // LABEL27 starts out visible and is expected to be gone once a day with notes has been
        // tapped.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LABEL27).getVisibility());

        // The right arrow moves to the next month, and the header reads the full month name in the
        // default locale, a space, then the year.
        AppRun.touch(screen, R.id.IMAGE_VIEW_Right);
        YearMonth next = YearMonth.now().plusMonths(1);
        assertEquals(next.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault()) + " " + next.getYear(),
                text(screen, R.id.LABEL_MonthYear));
        // No notes were saved for next month, so the same day number is not marked and no cell is
        // selected at all.
        assertFalse(cell(screen, next.atDay(first.getDayOfMonth())).isSelected());
        assertEquals(0, markedDays(screen));
        // Back to this month, where the day taps below must find the black cells of first and
        // second.
        AppRun.touch(screen, R.id.IMAGE_VIEW_Left);

        // second holds one note with an empty title, so its row hides the title label and shows
        // the text in LABEL3.
        cell(screen, second).performClick();
        AppRun.idle(1);
        GridView notes = screen.findViewById(R.id.gridView);
        assertEquals(1, notes.getCount());
        View row = notes.getAdapter().getView(0, null, notes);
        assertEquals(View.GONE, row.findViewById(R.id.LABEL_Title).getVisibility());
        assertEquals("Only text", ((TextView) row.findViewById(R.id.LABEL3)).getText().toString());

        // first holds two notes; the row at index 1 is the "Rain, again" note, the second one
        // inserted for that day, and its "sad" mood maps to the sad drawable.
        cell(screen, first).performClick();
        AppRun.idle(1);
        AppRun.print(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.LABEL27).getVisibility());
        assertEquals(2, notes.getCount());
        row = notes.getAdapter().getView(1, null, notes);
        assertEquals("Rain, again", ((TextView) row.findViewById(R.id.LABEL_Title)).getText().toString());
        assertEquals(R.drawable.sad, shadowOf(((ImageView) row.findViewById(R.id.IMAGE_VIEW_Mood_Icon)).getDrawable()).getCreatedFromResId());

        // Opening the row copies the note's columns into session values: title is the sd_title
        // text, which must come back unchanged despite its quotes, braces and newline; field2 is
        // the mood, field3 the title, key is sd_category ("k" + "sad"), and edit "1" marks an
        // existing note.
        notes.performItemClick(row, 1, 0);
        AppRun.idle(1);
        assertEquals("diary", AppRun.shown(screen));
        assertEquals(RAIN, AppRun.session("title"));
        assertEquals(first.toString(), AppRun.session("date"));
        assertEquals("Lobster", AppRun.session("font"));
        assertEquals("#000000", AppRun.session("font_color"));
        assertEquals("#FFFFFF", AppRun.session("bg_color"));
        assertEquals("f1", AppRun.session("field1"));
        assertEquals("sad", AppRun.session("field2"));
        assertEquals("Rain, again", AppRun.session("field3"));
        assertEquals("f7", AppRun.session("field7"));
        assertEquals("ksad", AppRun.session("key"));
        assertEquals("1", AppRun.session("edit"));
    }

    /**
     * Adapters reuse a recycled row as convertView, so each getView call with an old row must
     * reset the title, text and mood icon visibility that the previous note left behind.
     */
    @Test
    public void aRecycledNoteCellShowsItsOwnTitleOrTextAndMood() {
        CITScreen screen = openCalendar();
        GridView notes = screen.findViewById(R.id.gridView);
        cell(screen, second).performClick();
        AppRun.idle(1);
        View untitled = notes.getAdapter().getView(0, null, notes);
        cell(screen, first).performClick();
        AppRun.idle(1);
        View titled = notes.getAdapter().getView(0, null, notes);

        // the cell of the note without a title takes a note with one, and the other way round
        View row = notes.getAdapter().getView(1, untitled, notes);
        assertEquals(View.VISIBLE, row.findViewById(R.id.LABEL_Title).getVisibility());
        assertEquals("Rain, again", ((TextView) row.findViewById(R.id.LABEL_Title)).getText().toString());
        cell(screen, second).performClick();
        AppRun.idle(1);
        row = notes.getAdapter().getView(0, titled, notes);
        assertEquals(View.VISIBLE, row.findViewById(R.id.LABEL3).getVisibility());
        assertEquals("Only text", ((TextView) row.findViewById(R.id.LABEL3)).getText().toString());

        // a mood without an icon hides it, and the next note with a mood shows its own again
        cell(screen, odd).performClick();
        AppRun.idle(1);
        // The row that showed the text-only note is passed back in, so hiding the icon for the
        // unknown mood "grumpy" has to happen on a row whose icon was visible before.
        row = notes.getAdapter().getView(0, row, notes);
        assertEquals(View.GONE, row.findViewById(R.id.IMAGE_VIEW_Mood_Icon).getVisibility());
        cell(screen, first).performClick();
        AppRun.idle(1);
        row = notes.getAdapter().getView(0, row, notes);
        assertEquals(View.VISIBLE, row.findViewById(R.id.IMAGE_VIEW_Mood_Icon).getVisibility());
    }

    @Test
    public void quoteOfTheDayShufflesAndShares() {
        CITScreen screen = openCalendar();
        String[] quotes = screen.getResources().getStringArray(R.array.quote);
        String[] authors = screen.getResources().getStringArray(R.array.author);
        // The quote and its author share one index, the day of the year modulo 40; for example,
        // day 45 selects index 5 in both arrays.
        int day = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR) % 40;
        assertEquals(quotes[day], text(screen, R.id.LABEL_Quote));
        assertEquals(authors[day], text(screen, R.id.LABEL_Author));

        // Shuffle may show any quote, so the author is checked against the index of whatever quote
        // is now displayed.
        AppRun.tap(screen, R.id.BUTTON_SHUFFLE);
        int shown = java.util.Arrays.asList(quotes).indexOf(text(screen, R.id.LABEL_Quote));
        assertEquals(authors[shown], text(screen, R.id.LABEL_Author));

        AppRun.tap(screen, R.id.BUTTON_SHARE2);
        // Sharing starts a chooser, and the real send intent travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(quotes[shown] + "\n\n- " + authors[shown] + "\n\nvia-  https://play.google.com/store/apps/details?id="
                + "com.torvalin.diarywithlock&hl=en", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newNoteOpensAnEmptyDiary() {
        CITScreen screen = openCalendar();
        // A title left over from an earlier edit, so the test can show that New clears it to ""
        // and sets edit to "0".
        AppRun.session("title", "left by an earlier edit");
        AppRun.tap(screen, R.id.BUTTON_New2);
        assertEquals("diary", AppRun.shown(screen));
        assertEquals("0", AppRun.session("edit"));
        assertEquals("", AppRun.session("title"));
        assertEquals("New Note Calendar", AppRun.session("source"));
    }

    /** A user with a password, notes on three days of this month, on the calendar that home opens. */
    private CITScreen openCalendar() {
        AppRun.session("language", "en");
        AppRun.session("password", "1234");
        CITScreen screen = AppRun.start();
        note(first, "Walk", "A long walk", "happy");
        note(first, "Rain, again", RAIN, "sad");
        note(second, "", "Only text", "angry");
        note(odd, "Old mood", "From an old backup", "grumpy");
        // Redirecting only after the inserts, because the calendar reads the notes when it opens.
        screen.getCenterCoreFragment().redirect("calendar", null, "push", false, false, false, false);
        AppRun.idle(1);
        return screen;
    }

    /** Saves a note as the diary does: the text in sd_title, the mood in sd_field2, the title in sd_field3. */
    private static void note(LocalDate date, String title, String text, String mood) {
        // OPEN_READWRITE without a create flag needs the database file to exist, so note() must
        // run after AppRun.start has let the app create it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("HBLocalDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // sd_category is "k" + mood; font, colours and the f1 to f7 fields are fixed values that
        // the diary test reads back from the session.
        db.execSQL("INSERT INTO saved_dates (sd_title, sd_category, sd_date, sd_font, sd_font_color, sd_bg_color,"
                + " sd_field1, sd_field2, sd_field3, sd_field4, sd_field5, sd_field6, sd_field7)"
                + " VALUES (?, ?, ?, 'Lobster', '#000000', '#FFFFFF', 'f1', ?, ?, 'f4', 'f5', 'f6', 'f7')",
                new Object[]{text, "k" + mood, date.toString(), mood, title});
        db.close();
    }

    /** The day cell of this date in the shown month (days of the next and last month are grey). */
    private static TextView cell(CITScreen screen, LocalDate date) {
        for (TextView day : days(screen)) {
            // Days shown from the previous and next month repeat numbers such as 3 or 20 but are
            // grey, so the black text colour picks this month's cell.
            if (day.getText().toString().equals(String.valueOf(date.getDayOfMonth())) && day.getCurrentTextColor() == Color.BLACK) {
                return day;
            }
        }
        throw new AssertionError("no cell for " + date);
    }

    private static int markedDays(CITScreen screen) {
        int marked = 0;
        for (TextView day : days(screen)) {
            // Counts selected cells across the whole grid, grey days included.
            marked += day.isSelected() ? 1 : 0;
        }
        return marked;
    }

    private static ArrayList<TextView> days(CITScreen screen) {
        ArrayList<View> found = new ArrayList<>();
        ArrayList<TextView> days = new ArrayList<>();
        for (int d = 1; d <= 31; d++) {
            found.clear();
            // findViewsWithText matches any text that contains the search string, so "1" also
            // finds 10 to 19, 21 and 31. The id check and the exact-equality check below keep only
            // the single cell text equal to d, and cells are collected in day-number order.
            screen.findViewById(R.id.calendarView).findViewsWithText(found, String.valueOf(d), View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view.getId() == R.id.calendarDayText && ((TextView) view).getText().toString().equals(String.valueOf(d))) {
                    days.add((TextView) view);
                }
            }
        }
        return days;
    }

    private static String text(CITScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A finger tap, as the screen's gesture listeners read it. */
}
