/*
 * Builds a one-day record screen where the user picks a period flow, a mood, a discharge type, any
 * number of symptoms, one of five frequency labels (Once to Quintic), any number of medicines, and
 * writes free notes. initBaseView reads the date and a period flag from the launching Intent and
 * queries LitePal for SymptomBean rows with that date. It then builds a RecordBean list, a
 * horizontal layout manager and an adapter for each of the six sections. When a row exists, its
 * stored strings preselect the matching items and seed the selected* fields. Those fields are
 * public, and every tap listener and the save handler is constructed with this activity, so picks
 * and the saved row share this one instance's state.
 */
package com.raldator.pregnancy.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.pregnancy.bean.RecordBean;
import com.raldator.pregnancy.bean.SymptomBean;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.pregnancy.record.helper.MedicineSelectListener;
import app.pregnancy.record.helper.LeucorrheaSelectListener;
import app.pregnancy.record.helper.MoodSelectListener;
import app.pregnancy.record.helper.SexSelectListener;
import app.pregnancy.record.helper.StringUtils;
import app.pregnancy.record.helper.SymptomsListener;
import app.pregnancy.view.CloseActivityClickListener;
import app.pregnancy.view.DateUtils;
import app.pregnancy.view.GridRecordAdapter;
import app.pregnancy.view.ListRecordAdapter;
import app.pregnancy.view.RecordActivityListener;
import app.pregnancy.view.RecordFlowListener;
import app.pregnancy.view.RecordSaveClickListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class PregnancyRecordActivity extends BFYBaseActivity {
    public RecyclerView flowRecyclerView;
    public RecyclerView moodRecyclerView;
    public RecyclerView symptomsRecyclerView;
    public RecyclerView sexRecyclerView;
    public RecyclerView medicineRecyclerView;
    public RecyclerView leucorrheaRecyclerView;
    /**
     * Five sections use GridRecordAdapter and only the medicine section uses ListRecordAdapter.
     * The boolean given to each constructor is true exactly for the two sections whose picks are
     * kept as lists (symptoms and medicines).
     */
    public GridRecordAdapter flowAdapter;
    public GridRecordAdapter moodAdapter;
    public GridRecordAdapter symptomsAdapter;
    public GridRecordAdapter sexAdapter;
    public GridRecordAdapter leucorrheaAdapter;
    public ListRecordAdapter medicineAdapter;
    /**
     * One RecordBean per option. Display order is the order in which initBaseView creates the
     * beans, and each list is filled once per initBaseView call.
     */
    public List<RecordBean> flowRecords = new ArrayList<>();
    public List<RecordBean> moodRecords = new ArrayList<>();
    public List<RecordBean> symptomRecords = new ArrayList<>();
    public List<RecordBean> sexRecords = new ArrayList<>();
    public List<RecordBean> medicineRecords = new ArrayList<>();
    public List<RecordBean> leucorrheaRecords = new ArrayList<>();
    /**
     * Starts false but is overwritten in initBaseView with the "isPeriod" extra, which defaults to
     * true when the extra is absent. In this class it only decides whether the flow row is shown.
     */
    public boolean isPeriod = false;
    public EditText notesEditText;
    public TextView titleView;
    public LinearLayout flowContainer;
    /**
     * The "" default lasts only until initBaseView copies in the "selectDate" extra.
     * getStringExtra can return null, so code reading this field after setup may see null.
     */
    public String selectedDate = "";
    /**
     * Single-choice picks hold the exact option label, for example "Medium", or "" when nothing is
     * chosen. A stored value that matches no label also leaves the field "".
     */
    public String selectedFlow = "";
    public String selectedMood = "";
    public String selectedSex = "";
    /**
     * Multi-choice picks in display order. In the existing-record branch these very list objects
     * are handed to the adapters as selectedTexts, so the activity and the adapter read and write
     * the same list.
     */
    public List<String> selectedSymptoms = new ArrayList<>();
    public List<String> selectedMedicines = new ArrayList<>();
    public String selectedLeucorrhea = "";
    /**
     * False for a new date and true when the query found a row. It is public, so any code holding
     * this activity can tell whether the date already had a stored entry.
     */
    public boolean hasRecord = false;

    @Override
    public int getBaseLayout() {
        // Set here as a side effect because this method runs before the layout is used. ADJUST_PAN
        // pans the window so the focused field, such as the notes box, stays above the keyboard
        // instead of the layout being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return R.layout.activity_pregnancy_record;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle bundle) {
        setSwipeBackEnable(false);
        DateUtils.adjustScreenView(this, findViewById(R.id.iv_screen));
        flowRecyclerView = findViewById(R.id.flow_recyclerview);
        moodRecyclerView = findViewById(R.id.mood_recyclerview);
        symptomsRecyclerView = findViewById(R.id.symptoms_recyclerview);
        sexRecyclerView = findViewById(R.id.sex_recyclerview);
        medicineRecyclerView = findViewById(R.id.medicine_recyclerview);
        leucorrheaRecyclerView = findViewById(R.id.leucorrhea_recyclerview);
        titleView = findViewById(R.id.tv_record_title);
        notesEditText = findViewById(R.id.et_record_notes);
        flowContainer = findViewById(R.id.ll_record_flow);
        // The back icon and the save area get listener objects built with this activity, so
        // closing and saving run outside this class but can reach its public selection fields.
        findViewById(R.id.iv_record_back).setOnClickListener(new CloseActivityClickListener(this));

        findViewById(R.id.rl_record_save).setOnClickListener(new RecordSaveClickListener(this));
        // Both values come from the launching Intent. A caller that omits "isPeriod" gets the flow
        // section shown, because the default is true.
        selectedDate = getIntent().getStringExtra("selectDate");
        isPeriod = getIntent().getBooleanExtra("isPeriod", true);
        // A missing "selectDate" extra leaves the title at its layout text instead of passing null
        // to the formatter.
        if (selectedDate != null) {
            titleView.setText(DateUtils.formatDisplay(selectedDate));
        }

        // Hiding the flow container with GONE removes its space as well, so the other sections
        // move up. The flow list and adapter are still built below in both cases.
        if (isPeriod) {
            flowContainer.setVisibility(View.VISIBLE);
        } else {
            flowContainer.setVisibility(View.GONE);
        }
        //查询数据库
        List<SymptomBean> symptomBeans = LitePal.where("date=?", selectedDate).find(SymptomBean.class);
        // Empty result: build every section with nothing selected, and mark the page as a new
        // record.
        if (symptomBeans == null || symptomBeans.size() == 0) {
            // New-record path: every bean starts unselected, and the selected* fields keep their
            // empty defaults.
            RecordBean bean1 = new RecordBean();
            bean1.setImageSrc(R.mipmap.icon_flow_light);
            bean1.setBottomText("Light");
            // Each section is chained the same way. The current bean and the section list go to
            // StringUtils.addAndCreateNext, and the bean it returns is configured as the next
            // option. This file never calls add on the lists itself.
            RecordBean bean2 = StringUtils.addAndCreateNext(flowRecords, bean1);
            bean2.setImageSrc(R.mipmap.icon_flow_medium);
            bean2.setBottomText("Medium");
            RecordBean bean3 = StringUtils.addAndCreateNext(flowRecords, bean2);
            bean3.setImageSrc(R.mipmap.icon_flow_heavy);
            bean3.setBottomText("Heavy");
            // The final bean of the chain goes to addAndCreateLayoutManager together with the
            // list. The orientation is HORIZONTAL for all six sections.
            LinearLayoutManager layoutManager = StringUtils.addAndCreateLayoutManager(flowRecords, bean3, PregnancyRecordActivity.this, LinearLayoutManager.HORIZONTAL);
            flowRecyclerView.setLayoutManager(layoutManager);
            // false marks flow as a single-choice section. In this new-record branch its taps go
            // to RecordActivityListener.
            flowAdapter = new GridRecordAdapter(this, flowRecords, false, new RecordActivityListener(PregnancyRecordActivity.this));
            flowRecyclerView.setAdapter(flowAdapter);
            RecordBean bean21 = new RecordBean();
            bean21.setImageSrc(R.mipmap.icon_mood_ok);
            // The three spaces are part of the value. The existing-record branch compares saved
            // strings to these labels with equals, so a label change here stops older rows from
            // preselecting that option.
            bean21.setBottomText("I'm   OK");
            RecordBean bean22 = StringUtils.addAndCreateNext(moodRecords, bean21);
            bean22.setImageSrc(R.mipmap.icon_mood_happy);
            bean22.setBottomText("Happy");
            RecordBean bean23 = StringUtils.addAndCreateNext(moodRecords, bean22);
            bean23.setImageSrc(R.mipmap.icon_mood_angry);
            bean23.setBottomText("Angry");
            RecordBean bean24 = StringUtils.addAndCreateNext(moodRecords, bean23);
            bean24.setImageSrc(R.mipmap.icon_mood_sad);
            bean24.setBottomText("Sad");
            RecordBean bean25 = StringUtils.addAndCreateNext(moodRecords, bean24);
            bean25.setImageSrc(R.mipmap.icon_mood_worried);
            bean25.setBottomText("Worried");
            LinearLayoutManager layoutManager1 = StringUtils.addAndCreateLayoutManager(moodRecords, bean25, PregnancyRecordActivity.this, LinearLayoutManager.HORIZONTAL);
            moodRecyclerView.setLayoutManager(layoutManager1);
            // The mood taps are handled by MoodSelectListener, which receives this activity and so
            // can reach selectedMood.
            moodAdapter = new GridRecordAdapter(this, moodRecords, false, new MoodSelectListener(PregnancyRecordActivity.this));
            moodRecyclerView.setAdapter(moodAdapter);

            // Five discharge options, single-choice, built with the same chaining pattern as flow
            // and mood.
            RecordBean bean31 = new RecordBean();
            bean31.setImageSrc(R.mipmap.icon_dry_pny);
            bean31.setBottomText("Dry");
            RecordBean bean32 = StringUtils.addAndCreateNext(leucorrheaRecords, bean31);
            bean32.setImageSrc(R.mipmap.icon_sticky_pny);
            bean32.setBottomText("Sticky");
            RecordBean bean33 = StringUtils.addAndCreateNext(leucorrheaRecords, bean32);
            bean33.setImageSrc(R.mipmap.icon_emulsion_pny);
            bean33.setBottomText("Emulsion");
            RecordBean bean34 = StringUtils.addAndCreateNext(leucorrheaRecords, bean33);
            bean34.setImageSrc(R.mipmap.icon_water_pny);
            bean34.setBottomText("Water");
            RecordBean bean35 = StringUtils.addAndCreateNext(leucorrheaRecords, bean34);
            bean35.setImageSrc(R.mipmap.icon_albumen_pny);
            bean35.setBottomText("Albumen");
            LinearLayoutManager layoutManager3 = StringUtils.addAndCreateLayoutManager(leucorrheaRecords, bean35, PregnancyRecordActivity.this, LinearLayoutManager.HORIZONTAL);
            leucorrheaRecyclerView.setLayoutManager(layoutManager3);
            leucorrheaAdapter = new GridRecordAdapter(this, leucorrheaRecords, false, new LeucorrheaSelectListener(PregnancyRecordActivity.this));
            leucorrheaRecyclerView.setAdapter(leucorrheaAdapter);

            // Twelve symptom options, from "Fine" to "Nausea". This is the only grid section built
            // with the multi-choice flag set to true.
            RecordBean bean4 = new RecordBean();
            bean4.setImageSrc(R.mipmap.icon_symptom_fine);
            bean4.setBottomText("Fine");
            RecordBean bean41 = StringUtils.addAndCreateNext(symptomRecords, bean4);
            bean41.setImageSrc(R.mipmap.icon_symptom_cramps);
            bean41.setBottomText("Cramps");
            RecordBean bean42 = StringUtils.addAndCreateNext(symptomRecords, bean41);
            bean42.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
            // The triple spacing must match the string written to the saved row, for the same
            // reason as the mood label.
            bean42.setBottomText("Tender   Breasts");
            RecordBean bean43 = StringUtils.addAndCreateNext(symptomRecords, bean42);
            bean43.setImageSrc(R.mipmap.icon_symptom_headache);
            bean43.setBottomText("Headache");
            RecordBean bean44 = StringUtils.addAndCreateNext(symptomRecords, bean43);
            bean44.setImageSrc(R.mipmap.icon_symptom_acne);
            bean44.setBottomText("Acne");
            RecordBean bean45 = StringUtils.addAndCreateNext(symptomRecords, bean44);
            bean45.setImageSrc(R.mipmap.icon_symptom_fatigue);
            bean45.setBottomText("Fatigue");
            RecordBean bean46 = StringUtils.addAndCreateNext(symptomRecords, bean45);
            bean46.setImageSrc(R.mipmap.icon_symptom_diarrhea);
            bean46.setBottomText("Diarrhea");
            RecordBean bean47 = StringUtils.addAndCreateNext(symptomRecords, bean46);
            bean47.setImageSrc(R.mipmap.icon_symptom_backache);
            bean47.setBottomText("BackAche");
            RecordBean bean48 = StringUtils.addAndCreateNext(symptomRecords, bean47);
            bean48.setImageSrc(R.mipmap.icon_symptom_constipation);
            bean48.setBottomText("Constipation");
            RecordBean bean49 = StringUtils.addAndCreateNext(symptomRecords, bean48);
            bean49.setImageSrc(R.mipmap.icon_symptom_insomnia);
            bean49.setBottomText("Insomnia");
            RecordBean bean410 = StringUtils.addAndCreateNext(symptomRecords, bean49);
            bean410.setImageSrc(R.mipmap.icon_symptom_bloating);
            bean410.setBottomText("Bloating");
            RecordBean bean411 = StringUtils.addAndCreateNext(symptomRecords, bean410);
            bean411.setImageSrc(R.mipmap.icon_symptom_nausea);
            bean411.setBottomText("Nausea");
            LinearLayoutManager layoutManager2 = StringUtils.addAndCreateLayoutManager(symptomRecords, bean411, PregnancyRecordActivity.this, LinearLayoutManager.HORIZONTAL);
            symptomsRecyclerView.setLayoutManager(layoutManager2);
            // true here matches selectedSymptoms being a list rather than a single string.
            symptomsAdapter = new GridRecordAdapter(this, symptomRecords, true, new SymptomsListener(PregnancyRecordActivity.this));
            symptomsRecyclerView.setAdapter(symptomsAdapter);


            // Five single-choice options labelled Once to Quintic. The label text is what gets
            // compared against getSex() when a saved row is loaded.
            RecordBean bean5 = new RecordBean();
            bean5.setImageSrc(R.mipmap.icon_sex_no_sex);
            bean5.setBottomText("Once");
            RecordBean bean6 = StringUtils.addAndCreateNext(sexRecords, bean5);
            bean6.setImageSrc(R.mipmap.icon_sex_protected);
            bean6.setBottomText("Twice");
            RecordBean bean7 = StringUtils.addAndCreateNext(sexRecords, bean6);
            bean7.setImageSrc(R.mipmap.icon_sex_unprotected);
            bean7.setBottomText("Thrice");
            RecordBean bean8 = StringUtils.addAndCreateNext(sexRecords, bean7);
            bean8.setImageSrc(R.mipmap.icon_sex_masturbation);
            bean8.setBottomText("Quartic");

            RecordBean bean10 = StringUtils.addAndCreateNext(sexRecords, bean8);
            bean10.setImageSrc(R.mipmap.icon_sex_quintic);
            bean10.setBottomText("Quintic");
            LinearLayoutManager layoutManager4 = StringUtils.addAndCreateLayoutManager(sexRecords, bean10, PregnancyRecordActivity.this, LinearLayoutManager.HORIZONTAL);
            sexRecyclerView.setLayoutManager(layoutManager4);
            sexAdapter = new GridRecordAdapter(this, sexRecords, false, new SexSelectListener(PregnancyRecordActivity.this));
            sexRecyclerView.setAdapter(sexAdapter);

            // Two medicine options. This section uses the list adapter rather than the grid
            // adapter.
            RecordBean bean11 = new RecordBean();
            bean11.setImageSrc(R.mipmap.icon_folic_acid);
            bean11.setBottomText("Folic   acid");
            RecordBean bean12 = StringUtils.addAndCreateNext(medicineRecords, bean11);
            bean12.setImageSrc(R.mipmap.icon_multidimensional);
            bean12.setBottomText("Multidimensional");
            LinearLayoutManager layoutManager5 = StringUtils.addAndCreateLayoutManager(medicineRecords, bean12, PregnancyRecordActivity.this, LinearLayoutManager.HORIZONTAL);
            medicineRecyclerView.setLayoutManager(layoutManager5);
            // true matches selectedMedicines being a list, so both options can be picked together.
            medicineAdapter = new ListRecordAdapter(this, medicineRecords, true, new MedicineSelectListener(PregnancyRecordActivity.this));
            medicineRecyclerView.setAdapter(medicineAdapter);

            // Reset explicitly so that the field tells any later reader that no row exists for
            // this date yet.
            hasRecord = false;

        } else {
            // A row exists, so each section is rebuilt with its stored choice preselected.
            hasRecord = true;
            // Existing-record path. Only the first row for the date is read; further rows with the
            // same date are ignored. symptomBean, symptomBean1 through symptomBean5 and
            // symptomBeans.get(0) below all refer to this same object.
            SymptomBean symptomBean = symptomBeans.get(0);

            RecordBean bean1 = new RecordBean();
            bean1.setImageSrc(R.mipmap.icon_flow_light);
            bean1.setBottomText("Light");
            // Worked case: a saved flow of "Medium" fails the "Light" test, passes the "Medium"
            // test (bean2 selected, selectedFlow = "Medium"), and fails "Heavy". A saved value
            // matching no label leaves all three unselected and selectedFlow as "".
            if (symptomBean.getFlow().equals("Light")) {
                bean1.setSelect(true);
                selectedFlow = "Light";
            }

            RecordBean bean2 = StringUtils.addAndCreateNext(flowRecords, bean1);
            bean2.setImageSrc(R.mipmap.icon_flow_medium);
            bean2.setBottomText("Medium");
            if (symptomBean.getFlow().equals("Medium")) {
                bean2.setSelect(true);
                selectedFlow = "Medium";
            }
            RecordBean bean3 = StringUtils.addAndCreateNext(flowRecords, bean2);
            bean3.setImageSrc(R.mipmap.icon_flow_heavy);
            bean3.setBottomText("Heavy");
            if (symptomBean.getFlow().equals("Heavy")) {
                bean3.setSelect(true);
                selectedFlow = "Heavy";
            }
            LinearLayoutManager layoutManager = StringUtils.addAndCreateLayoutManager(flowRecords, bean3, PregnancyRecordActivity.this, LinearLayoutManager.HORIZONTAL);
            flowRecyclerView.setLayoutManager(layoutManager);
            // In this branch the flow taps go to RecordFlowListener, which is constructed with
            // this activity like the other listeners.
            flowAdapter = new GridRecordAdapter(this, flowRecords, false, new RecordFlowListener(PregnancyRecordActivity.this));
            flowRecyclerView.setAdapter(flowAdapter);

            // The sections are rebuilt in the order flow, leucorrhea, mood, symptoms, sex,
            // medicine. Each has its own list, so this order has no effect on what is shown.
            SymptomBean symptomBean2 = symptomBeans.get(0);

            RecordBean bean31 = new RecordBean();
            bean31.setImageSrc(R.mipmap.icon_dry_pny);
            bean31.setBottomText("Dry");
            // Same single-choice matching as flow. Only a label equal to the saved leucorrhea
            // string is selected and copied into selectedLeucorrhea.
            if (symptomBean2.getLeucorrhea().equals("Dry")) {
                bean31.setSelect(true);
                selectedLeucorrhea = "Dry";
            }

            RecordBean bean32 = StringUtils.addAndCreateNext(leucorrheaRecords, bean31);
            bean32.setImageSrc(R.mipmap.icon_sticky_pny);
            bean32.setBottomText("Sticky");
            if (symptomBean2.getLeucorrhea().equals("Sticky")) {
                bean32.setSelect(true);
                selectedLeucorrhea = "Sticky";
            }
            RecordBean bean33 = StringUtils.addAndCreateNext(leucorrheaRecords, bean32);
            bean33.setImageSrc(R.mipmap.icon_emulsion_pny);
            bean33.setBottomText("Emulsion");
            if (symptomBean2.getLeucorrhea().equals("Emulsion")) {
                bean33.setSelect(true);
                selectedLeucorrhea = "Emulsion";
            }
            RecordBean bean34 = StringUtils.addAndCreateNext(leucorrheaRecords, bean33);
            bean34.setImageSrc(R.mipmap.icon_water_pny);
            bean34.setBottomText("Water");
            if (symptomBean2.getLeucorrhea().equals("Water")) {
                bean34.setSelect(true);
                selectedLeucorrhea = "Water";
            }
            RecordBean bean35 = StringUtils.addAndCreateNext(leucorrheaRecords, bean34);
            bean35.setImageSrc(R.mipmap.icon_albumen_pny);
            bean35.setBottomText("Albumen");
            if (symptomBean2.getLeucorrhea().equals("Albumen")) {
                bean35.setSelect(true);
                selectedLeucorrhea = "Albumen";
            }
            LinearLayoutManager layoutManager3 = StringUtils.addAndCreateLayoutManager(leucorrheaRecords, bean35, PregnancyRecordActivity.this, LinearLayoutManager.HORIZONTAL);
            leucorrheaRecyclerView.setLayoutManager(layoutManager3);
            leucorrheaAdapter = new GridRecordAdapter(this, leucorrheaRecords, false, new LeucorrheaSelectListener(PregnancyRecordActivity.this));
            leucorrheaRecyclerView.setAdapter(leucorrheaAdapter);


            SymptomBean symptomBean1 = symptomBeans.get(0);

            RecordBean bean21 = new RecordBean();
            bean21.setImageSrc(R.mipmap.icon_mood_ok);
            bean21.setBottomText("I'm   OK");
            if (symptomBean1.getMood().equals("I'm   OK")) {
                bean21.setSelect(true);
                selectedMood = "I'm   OK";
            }

            RecordBean bean22 = StringUtils.addAndCreateNext(moodRecords, bean21);
            bean22.setImageSrc(R.mipmap.icon_mood_happy);
            bean22.setBottomText("Happy");
            if (symptomBean1.getMood().equals("Happy")) {
                bean22.setSelect(true);
                selectedMood = "Happy";
            }
            RecordBean bean23 = StringUtils.addAndCreateNext(moodRecords, bean22);
            bean23.setImageSrc(R.mipmap.icon_mood_angry);
            bean23.setBottomText("Angry");
            if (symptomBean1.getMood().equals("Angry")) {
                bean23.setSelect(true);
                selectedMood = "Angry";
            }
            RecordBean bean24 = StringUtils.addAndCreateNext(moodRecords, bean23);
            bean24.setImageSrc(R.mipmap.icon_mood_sad);
            bean24.setBottomText("Sad");
            if (symptomBean1.getMood().equals("Sad")) {
                bean24.setSelect(true);
                selectedMood = "Sad";
            }
            RecordBean bean25 = StringUtils.addAndCreateNext(moodRecords, bean24);
            bean25.setImageSrc(R.mipmap.icon_mood_worried);
            bean25.setBottomText("Worried");
            if (symptomBean1.getMood().equals("Worried")) {
                bean25.setSelect(true);
                selectedMood = "Worried";
            }
            LinearLayoutManager layoutManager1 = StringUtils.addAndCreateLayoutManager(moodRecords, bean25, PregnancyRecordActivity.this, LinearLayoutManager.HORIZONTAL);
            moodRecyclerView.setLayoutManager(layoutManager1);
            moodAdapter = new GridRecordAdapter(this, moodRecords, false, new MoodSelectListener(PregnancyRecordActivity.this));
            moodRecyclerView.setAdapter(moodAdapter);
            //selectedSymptoms
            SymptomBean symptomBean3 = symptomBeans.get(0);

            // Symptom beans get neither their image nor their label set directly. Both are passed
            // to StringUtils.fillSymptomRecord together with the saved row.
            RecordBean bean41 = new RecordBean();

            // The saved symptom list is scanned only when fillSymptomRecord returns non-null.
            // Otherwise the bean stays unselected and "Fine" is not added to selectedSymptoms.
            if (StringUtils.fillSymptomRecord(bean41, R.mipmap.icon_symptom_fine, "Fine", symptomBean3) != null) {
                // Every saved entry is compared with this one label, so a label saved twice is
                // added twice. For example, saved ["Acne","Acne"] puts "Acne" into
                // selectedSymptoms two times.
                for (int i = 0; i < symptomBean3.getSymptoms().size(); i++) {
                    if (symptomBean3.getSymptoms().get(i).equals("Fine")) {
                        bean41.setSelect(true);
                        selectedSymptoms.add("Fine");
                    }
                }
            }


            // Each of the twelve blocks tests one label in display order. Saved
            // ["Nausea","Cramps"] therefore produces selectedSymptoms = ["Cramps","Nausea"],
            // following the screen order rather than the saved order.
            RecordBean bean101 = StringUtils.addAndCreateNext(symptomRecords, bean41);

            if (StringUtils.fillSymptomRecord(bean101, R.mipmap.icon_symptom_cramps, "Cramps", symptomBean3) != null) {
                for (int i = 0; i < symptomBean3.getSymptoms().size(); i++) {
                    if (symptomBean3.getSymptoms().get(i).equals("Cramps")) {
                        bean101.setSelect(true);
                        selectedSymptoms.add("Cramps");
                    }
                }
            }

            RecordBean bean111 = StringUtils.addAndCreateNext(symptomRecords, bean101);

            if (StringUtils.fillSymptomRecord(bean111, R.mipmap.icon_symptom_tender_breasts, "Tender   Breasts", symptomBean3) != null) {
                for (int i = 0; i < symptomBean3.getSymptoms().size(); i++) {
                    if (symptomBean3.getSymptoms().get(i).equals("Tender   Breasts")) {
                        bean111.setSelect(true);
                        selectedSymptoms.add("Tender   Breasts");
                    }
                }
            }

            RecordBean bean121 = StringUtils.addAndCreateNext(symptomRecords, bean111);

            if (StringUtils.fillSymptomRecord(bean121, R.mipmap.icon_symptom_headache, "Headache", symptomBean3) != null) {
                for (int i = 0; i < symptomBean3.getSymptoms().size(); i++) {
                    if (symptomBean3.getSymptoms().get(i).equals("Headache")) {
                        bean121.setSelect(true);
                        selectedSymptoms.add("Headache");
                    }
                }
            }

            RecordBean bean131 = StringUtils.addAndCreateNext(symptomRecords, bean121);

            if (StringUtils.fillSymptomRecord(bean131, R.mipmap.icon_symptom_acne, "Acne", symptomBean3) != null) {
                for (int i = 0; i < symptomBean3.getSymptoms().size(); i++) {
                    if (symptomBean3.getSymptoms().get(i).equals("Acne")) {
                        bean131.setSelect(true);
                        selectedSymptoms.add("Acne");
                    }
                }
            }

            RecordBean bean141 = StringUtils.addAndCreateNext(symptomRecords, bean131);

            if (StringUtils.fillSymptomRecord(bean141, R.mipmap.icon_symptom_fatigue, "Fatigue", symptomBean3) != null) {
                for (int i = 0; i < symptomBean3.getSymptoms().size(); i++) {
                    if (symptomBean3.getSymptoms().get(i).equals("Fatigue")) {
                        bean141.setSelect(true);
                        selectedSymptoms.add("Fatigue");
                    }
                }
            }

            RecordBean bean151 = StringUtils.addAndCreateNext(symptomRecords, bean141);

            if (StringUtils.fillSymptomRecord(bean151, R.mipmap.icon_symptom_diarrhea, "Diarrhea", symptomBean3) != null) {
                for (int i = 0; i < symptomBean3.getSymptoms().size(); i++) {
                    if (symptomBean3.getSymptoms().get(i).equals("Diarrhea")) {
                        bean151.setSelect(true);
                        selectedSymptoms.add("Diarrhea");
                    }
                }
            }

            RecordBean bean161 = StringUtils.addAndCreateNext(symptomRecords, bean151);

            if (StringUtils.fillSymptomRecord(bean161, R.mipmap.icon_symptom_backache, "BackAche", symptomBean3) != null) {
                for (int i = 0; i < symptomBean3.getSymptoms().size(); i++) {
                    if (symptomBean3.getSymptoms().get(i).equals("BackAche")) {
                        bean161.setSelect(true);
                        selectedSymptoms.add("BackAche");
                    }
                }
            }

            RecordBean bean171 = StringUtils.addAndCreateNext(symptomRecords, bean161);

            if (StringUtils.fillSymptomRecord(bean171, R.mipmap.icon_symptom_constipation, "Constipation", symptomBean3) != null) {
                for (int i = 0; i < symptomBean3.getSymptoms().size(); i++) {
                    if (symptomBean3.getSymptoms().get(i).equals("Constipation")) {
                        bean171.setSelect(true);
                        selectedSymptoms.add("Constipation");
                    }
                }
            }

            RecordBean bean181 = StringUtils.addAndCreateNext(symptomRecords, bean171);

            if (StringUtils.fillSymptomRecord(bean181, R.mipmap.icon_symptom_insomnia, "Insomnia", symptomBean3) != null) {
                for (int i = 0; i < symptomBean3.getSymptoms().size(); i++) {
                    if (symptomBean3.getSymptoms().get(i).equals("Insomnia")) {
                        bean181.setSelect(true);
                        selectedSymptoms.add("Insomnia");
                    }
                }
            }

            RecordBean bean191 = StringUtils.addAndCreateNext(symptomRecords, bean181);

            if (StringUtils.fillSymptomRecord(bean191, R.mipmap.icon_symptom_bloating, "Bloating", symptomBean3) != null) {
                for (int i = 0; i < symptomBean3.getSymptoms().size(); i++) {
                    if (symptomBean3.getSymptoms().get(i).equals("Bloating")) {
                        bean191.setSelect(true);
                        selectedSymptoms.add("Bloating");
                    }
                }
            }

            RecordBean bean201 = StringUtils.addAndCreateNext(symptomRecords, bean191);

            if (StringUtils.fillSymptomRecord(bean201, R.mipmap.icon_symptom_nausea, "Nausea", symptomBean3) != null) {
                for (int i = 0; i < symptomBean3.getSymptoms().size(); i++) {
                    if (symptomBean3.getSymptoms().get(i).equals("Nausea")) {
                        bean201.setSelect(true);
                        selectedSymptoms.add("Nausea");
                    }
                }
            }

            // The last symptom bean closes the chain, just as bean411 does in the new-record
            // branch.
            LinearLayoutManager layoutManager2 = StringUtils.addAndCreateLayoutManager(symptomRecords, bean201, PregnancyRecordActivity.this, LinearLayoutManager.HORIZONTAL);

            symptomsRecyclerView.setLayoutManager(layoutManager2);
            symptomsAdapter = new GridRecordAdapter(this, symptomRecords, true, new SymptomsListener(PregnancyRecordActivity.this));
            // This assigns a reference, not a copy. Later changes the adapter makes to
            // selectedTexts are visible through selectedSymptoms, which saving can read. This
            // happens only when a row was found.
            symptomsAdapter.selectedTexts = selectedSymptoms;
            symptomsRecyclerView.setAdapter(symptomsAdapter);


            // The frequency section uses the same single-choice matching against getSex(). A saved
            // "Thrice", for example, selects bean71 and sets selectedSex to "Thrice".
            SymptomBean symptomBean4 = symptomBeans.get(0);
            RecordBean bean51 = new RecordBean();
            bean51.setImageSrc(R.mipmap.icon_sex_no_sex);
            bean51.setBottomText("Once");
            if (symptomBean4.getSex().equals("Once")) {
                bean51.setSelect(true);
                selectedSex = "Once";
            }
            RecordBean bean61 = StringUtils.addAndCreateNext(sexRecords, bean51);
            bean61.setImageSrc(R.mipmap.icon_sex_protected);
            bean61.setBottomText("Twice");
            if (symptomBean4.getSex().equals("Twice")) {
                bean61.setSelect(true);
                selectedSex = "Twice";
            }
            RecordBean bean71 = StringUtils.addAndCreateNext(sexRecords, bean61);
            bean71.setImageSrc(R.mipmap.icon_sex_unprotected);
            bean71.setBottomText("Thrice");
            if (symptomBean4.getSex().equals("Thrice")) {
                bean71.setSelect(true);
                selectedSex = "Thrice";
            }
            RecordBean bean81 = StringUtils.addAndCreateNext(sexRecords, bean71);
            bean81.setImageSrc(R.mipmap.icon_sex_masturbation);
            bean81.setBottomText("Quartic");
            if (symptomBean4.getSex().equals("Quartic")) {
                bean81.setSelect(true);
                selectedSex = "Quartic";
            }
            RecordBean bean91 = StringUtils.addAndCreateNext(sexRecords, bean81);
            bean91.setImageSrc(R.mipmap.icon_sex_quintic);
            bean91.setBottomText("Quintic");
            if (symptomBean4.getSex().equals("Quintic")) {
                bean91.setSelect(true);
                selectedSex = "Quintic";
            }

            LinearLayoutManager layoutManager4 = StringUtils.addAndCreateLayoutManager(sexRecords, bean91, PregnancyRecordActivity.this, LinearLayoutManager.HORIZONTAL);
            sexRecyclerView.setLayoutManager(layoutManager4);
            sexAdapter = new GridRecordAdapter(this, sexRecords, false, new SexSelectListener(PregnancyRecordActivity.this));
            sexRecyclerView.setAdapter(sexAdapter);


            // Medicines are the second multi-choice section. They are matched by scanning the
            // saved list, as the symptoms are.
            SymptomBean symptomBean5 = symptomBeans.get(0);

            RecordBean bean15 = new RecordBean();
            bean15.setImageSrc(R.mipmap.icon_folic_acid);
            bean15.setBottomText("Folic   acid");
            // getMedicines() is checked for null before iterating, so a row saved without
            // medicines loads with neither option selected and selectedMedicines empty.
            if (symptomBean5.getMedicines() != null) {
                for (int i = 0; i < symptomBean5.getMedicines().size(); i++) {
                    if (symptomBean5.getMedicines().get(i).equals("Folic   acid")) {
                        bean15.setSelect(true);
                        selectedMedicines.add("Folic   acid");
                    }
                }
            }

            RecordBean bean125 = StringUtils.addAndCreateNext(medicineRecords, bean15);
            bean125.setImageSrc(R.mipmap.icon_multidimensional);
            bean125.setBottomText("Multidimensional");
            // The same scan for the second option. As with symptoms, a label saved twice is added
            // to selectedMedicines twice.
            if (symptomBean5.getMedicines() != null) {
                for (int i = 0; i < symptomBean5.getMedicines().size(); i++) {
                    if (symptomBean5.getMedicines().get(i).equals("Multidimensional")) {
                        bean125.setSelect(true);
                        selectedMedicines.add("Multidimensional");
                    }
                }
            }
            LinearLayoutManager layoutManager5 = StringUtils.addAndCreateLayoutManager(medicineRecords, bean125, PregnancyRecordActivity.this, LinearLayoutManager.HORIZONTAL);
            medicineRecyclerView.setLayoutManager(layoutManager5);
            medicineAdapter = new ListRecordAdapter(this, medicineRecords, true, new MedicineSelectListener(PregnancyRecordActivity.this));
            // Shares the selectedMedicines list object with the adapter, so picks made in the list
            // land directly in the activity field.
            medicineAdapter.selectedTexts = selectedMedicines;
            medicineRecyclerView.setAdapter(medicineAdapter);

            // Saved notes are shown only when non-null and non-empty. Otherwise the edit text
            // keeps its layout default.
            if (symptomBeans.get(0).getNotes() != null && !"".equals(symptomBeans.get(0).getNotes())){
                notesEditText.setText(symptomBeans.get(0).getNotes());
            }

        }


    }

    @Override
    public void initAnylayerShow() {

    }

}
