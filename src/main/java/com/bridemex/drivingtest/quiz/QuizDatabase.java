package com.bridemex.drivingtest.quiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bridemex.drivingtest.AppUtils;
import com.bridemex.drivingtest.BaseActivity;
import com.bridemex.drivingtest.PreferencesManager;
import com.bridemex.drivingtest.RemoteConfigManager;
import com.bridemex.drivingtest.TestConstants;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Acceso a la base de datos de preguntas, categorias, documentos,
 * permisos y estadisticas.
 */
public class QuizDatabase {

    /**
     * Shared generator for shuffleAnswers, seeded once per process.
     */
    private static Random random = new Random(System.currentTimeMillis());
    public static Database db;
    static Query cachedQuery = null;

    // Question counts available for a test
    public static final int[] questionCounts = {10, 20, 30, 40, 50};


    /********************************************************
     * Public methods
     * ******************************************************/

    /**
     * Open (or create) database with a Factory Version of 1.
     */
    public static Database getDatabase() {
        if (db == null) {
            // Name and path are set before checkDatabaseVersion, because it builds the file path
            // from them.
            Database.databaseName = "database.db";
            Database.databasePath = getContext().getFilesDir().getPath() + "/databases/";
            // Must run before the Database is created, so a stale file is deleted before it can be
            // opened.
            checkDatabaseVersion();
            db = new Database(getContext(), 1);
            if (db.open(getContext())) {
                Log.d("BBDD", "OPEN OK");
            } else {
                Log.d("BBDD", "OPEN ERROR");
            }
        }
        return db;
    }

    /** Helper function: Grade a test with all questions inside the list.
     * <p>
     * see computeStats
     * */
    public static AnswerRecord summarizeStats(ArrayList<Question> questions) {
        return computeStats(questions);
    }


    /** Grade a single question and return the number of corrects answers
     *
     * @param question question object for grading.
     * @return number of matching answers.
     */
    public static int gradeQuestion(Question question) {
        return gradeAndRecord(question, true);
    }


    /** Count the number of correct and wrong answers in a given test.
     * Each question is graded and its stats are saved.
     */
    public static AnswerRecord computeStats(ArrayList<Question> questions) {
        // Grading also writes each question's stats to the database, because gradeQuestion records
        // with statKeep true.
        AnswerRecord stats = new AnswerRecord();
        for (Question q : questions) {
            gradeQuestion(q);

            // Save question stats
            if (q.answeredCorrectly) stats.correct++;
        }

        // Compute total stats
        stats.percent = (float) stats.correct / questions.size() * 100;
        // Example: 7 correct out of 10 gives percent 70 and errors 3. Passing compares the percent
        // against TestConstants.passScore.
        stats.errors = questions.size() - stats.correct;
        stats.passed = stats.percent >= TestConstants.passScore;
        return stats;
    }

    /** Salva las estadisticas
     *
     * @param permit
     * @param stats
     */
    public static void saveStats(String permit, AnswerRecord stats) {
        Database db = getDatabase();

        // The columns of the shared query are set right before execute and released afterwards,
        // because every getQuery call returns the same object.
        Query q = getQuery(102, "StatsTestRandom", 3);
        q.columns[0].setInt("Fallos", stats.errors);
        q.columns[1].setString("Permiso", permit);
        q.columns[2].setString("Aprobado", stats.passed ? "1" : "0");
        db.execute(q);
        db.finishQuery(q);
    }

    /**
     * Calcula las estadisticas del examen
     */
    public static AnswerRecord collectStats(ArrayList<Question> selectedQuestions) {
        return computeStats(selectedQuestions);
    }


    /** Prepare the questions for a normal Test:
     *
     * Spread the wanted number of questions over the enabled categories,
     * then query that amount of questions from each category.
     *
     */
    public static void selectTestQuestions(ArrayList<Category> categories, String permit, int questionNum, boolean addToSelectedQuestions) {

        // Pick an equal amount of questions from each allowed category.
        // (Augmenting counter on each one, until Max number of questions is reached)
        for (int j = 0; j < categories.size(); j++) {
            Category category = categories.get(j);
            category.counter = 0;
        }

        int currentQuestionNum = 0;
        int currentCategoryIndex = 0;
        // Deals one question at a time round-robin to enabled categories that still have questions
        // left. Example: 10 questions over 3 large categories gives counters 4, 3 and 3. A
        // category with only 2 questions stops at 2, and the others take the rest. A whole round
        // that adds nothing ends the dealing with fewer questions.
        int idleSteps = 0;
        while (currentQuestionNum < questionNum && idleSteps < categories.size()) {
            Category category = categories.get(currentCategoryIndex % categories.size());

            // Add to question pool if still available on category
            if (category.enabled && category.counter < category.questionTotal) {
                category.counter++;
                currentQuestionNum++;
                idleSteps = 0;
            } else {
                idleSteps++;
            }
            currentCategoryIndex++;
        }

        // We must assure here not to add questions to previously questions
        // (In case caller wants this)
        if (!addToSelectedQuestions) {
            // When not appending, the shared list is emptied, or created if it is missing.
            if( AppUtils.selectedQuestions != null ) {
                AppUtils.selectedQuestions.clear();
            } else {
                AppUtils.selectedQuestions = new ArrayList<>();
            }
        }

        // Now that we know how many questions were picked per category we can
        // ask the database for each category a set of (X: Category.counter) questions.
        for (int j = 0; j < categories.size(); j++) {
            Category category = categories.get(j);
            int picks = category.counter; // Number of questions we must pick

            // Query the picked amount of questions from each category.
            if (picks > 0) {
                // With order mode 1 each category's picks are random. Otherwise the weakest
                // questions come first.
                int orderMode = PreferencesManager.getInstance(getContext()).getOrderBy();

                queryQuestions(permit, category, null, picks, orderMode, AppUtils.selectedQuestions, 0);
            }
        }
    }

    /** Randomiza las respuestas
     *
     * @param answers
     * @return
     */
    public static ArrayList<Answer> shuffleAnswers(ArrayList<Answer> answers) {
        // Takes elements from the input until it is empty. Callers get a new list, and the list
        // they passed in ends up empty.
        ArrayList<Answer> tempAnswers = new ArrayList<Answer>(answers.size());

        while (answers.size() > 0) {
            int index = Math.abs(random.nextInt()) % answers.size();
            tempAnswers.add(answers.get(index));
            answers.remove(index);
        }

        return tempAnswers;
    }





    /**********************************************************************************
     * Local methods (Helpers)
     * ********************************************************************************/


    public static void updateCategoryStats(String permit, ArrayList<Category> categories) {
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            updateCategoryScore(permit, category);
        }
    }

    public static void updateCategoryScore(String permit, Category category) {

        // Save stats for category
        Database db = getDatabase();
        // The percent depends on category.questionTotal, so updateCategoryCount must have run
        // first.
        Query q = getQuery(100, "Questions", 1);
        q.columns[0].setSelect("sum(Score)");
        q.where = String.format(Locale.ENGLISH, "Permisos LIKE '%%#%s#%%' AND Categoria = %d", permit, category.id);

        if (db.execute(q)) {
            // Calculate percent for category
            double score = db.getDouble(0);
            // Example: questionTotal 20 and a score sum of 5.0 give 25 percent and percentText
            // "25%".
            category.percent = (float) (score / category.questionTotal) * 100;
            category.percentText = Math.round(category.percent) + "%";
        }
        db.finishQuery(q);
    }

    /**
     * Check that the stored database version is 5.
     *
     * If it does not match, erase current db file and update hidden
     * 'database_version_key' key.
     */

    private static void checkDatabaseVersion() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        int version = prefs.getInt("database_version_key", 0);

        // Any stored version other than 5, including a missing key (0), deletes the database file.
        // The key is updated even if there was no file to delete.
        if (version != 5) {
            File df = new File(Database.databasePath + Database.databaseName);
            if (df.delete()) {
                Log.d("BBDD", "Old database deleted.");
            }

            prefs.edit().putInt("database_version_key", 5).apply();
        }
    }


    /** Check if user answered the question correctly
     *
     * If <statKeep> is true, update stats:
     * timesAsked, timesCorrect, score
     *
     * @param question to compare in question pool.
     * @return number of matching answers (for questions with blanks, 1 if all blanks match, else 0).
     */
    public static int gradeAndRecord(Question question, boolean statKeep) {
        // Sets question.answeredCorrectly on every call. Stats and the database row change only
        // when statKeep is true.
        boolean correct;
        Database db = getDatabase();

        // Check if question is answered correctly
        int correctMatch = 0;
        // A blank question scores 1 only when every blank's user answer equals its correct answer
        // exactly. A null user answer or an empty blanks list scores 0.
        if (question.hasBlanks) {
            // All blanks must match their correct answer; no blanks counts as wrong
            if (!question.blanks.isEmpty()) {
                correctMatch = 1;
                for (FillBlank blank : question.blanks) {
                    // If blank is not correct stop
                    if (blank.userAnswer == null || !blank.userAnswer.equals(blank.correctAnswer)) {
                        correctMatch = 0;
                        break;
                    }
                }
            }
        } else {
            for (Answer answer : question.answers) {
                // An answer matches when its selection state equals its correctness, so leaving a
                // wrong answer unselected also counts as a match.
                if (answer.correct == answer.selected) {
                    correctMatch++;
                }
            }
        }

        // Save question stats if requested
        if (statKeep) {
            question.timesAsked++;
        }

        // For ordinary questions, every answer must match. Example: 3 matches out of 4 answers is
        // wrong.
        if (correctMatch == question.answers.size()) {   // Answered correctly
            correct = true;
            if (statKeep) {
                question.timesCorrect++;
            }
        } else {
            correct = false;
        }

        // Get correct/wrong ratio
        if (statKeep) {
            // timesAsked was just incremented, so it is at least 1 here. Example: 3 correct out of
            // 4 asked gives 0.75.
            question.score = (float) question.timesCorrect / question.timesAsked;
        }

        // Write question stats to db if writting allowed
        if (statKeep) {
            // Persists the same three counters that readQuestions reads back from columns 11 to
            // 13.
            Query q = getQuery(101, "Questions", 3);
            q.columns[0].setInt("N_Intentos", question.timesAsked);
            q.columns[1].setInt("N_Aciertos", question.timesCorrect);
            q.columns[2].setFloat("Score", question.score);
            q.where = "ID_Pregunta = " + question.id;
            db.execute(q);
            db.finishQuery(q);
        }

        // Save query data to question record
        question.answeredCorrectly = correct;

        return correctMatch;
    }

    /**
     * Update question count for a given category.
     *
     * @param permit   used to query category from database
     * @param category category to collect data for.
     */
    public static void updateCategoryCount(String permit, Category category) {

        Database db = getDatabase();

        // Count questions for category
        Query q = getQuery(100, "Questions", 1);
        q.columns[0].setSelect("count(*)");
        // Sets questionTotal, which selectTestQuestions uses as the cap and updateCategoryScore
        // uses as the divisor.
        q.where = String.format(Locale.ENGLISH, "Permisos LIKE '%%#%s#%%' AND Categoria == %d", permit, category.id);
        if (db.execute(q)) {
            category.questionTotal = db.getInt(0);
            category.countText = String.valueOf(category.questionTotal);
        }

        db.finishQuery(q);
    }


    /**
     * Load category questions to a given list
     *
     * @param category          to query
     * @param categoryQuestions output list with questions from given category
     */
    public static void loadCategoryQuestions(Category category, int dropQuestions, ArrayList<Question> categoryQuestions) {
        // Always queries the current AppUtils.permit, in "Score, N_Intentos" order, with no
        // limit.
        queryQuestions(AppUtils.permit, category, null, 0, 0, categoryQuestions, dropQuestions);
    }


    public static Bitmap loadImage(String imagePath) {
        return AppUtils.loadAssetBitmap(imagePath(imagePath));
    }

    public static String imagePath(String image) {
        return "db/images/" + image;
    }

    /** Devuelve las categorias disponibles para un permiso
     *
     * @param permit
     * @return
     */
    public static ArrayList<Category> getCategoriesForPermit(String permit) {
        return queryCategories(permit, false);
    }

    /**
     * Search categories that have questions for a permit.
     *
     * @return list of categories, or null if the query failed
     */
    public static ArrayList<Category> queryCategories(String permit, boolean all) {
        Database db = getDatabase();
        ArrayList<Category> categories = new ArrayList<>();
        Query q = getQuery(100, "Categorias", 1);
        q.orderBy = "ID_Categoria";
        q.columns[0].setSelect("*");
        // Permits are stored as '#'-delimited tokens, so the match needs both delimiters around
        // the permit.
        q.where = "Permisos LIKE '%#" + permit + "#%'";

        // Only allow to query PRO categories if specified
        if (!all && AppUtils.getProStatus() != 1) {
            q.where += " AND ID_Categoria <= " + RemoteConfigManager.getNumCatsFree();
        }

        if (db.execute(q)) {
            Category category;
            // The first row is read before moveToNext, so an empty result reads none.
            boolean readRows = db.getCount() > 0;
            while (readRows) {
                category = new Category();
                category.id = db.getInt(0);
                db.getString(1); // Column 1 is read but not used
                category.name = db.getString(2);
                category.description = db.getString(3);
                categories.add(category);

                readRows = db.moveToNext();
            }

            // Get questions count for category, dropping categories without questions
            db.finishQuery(q);
            // Walks backwards so that removing a category does not skip the one after it.
            for (int i = categories.size() - 1; i >= 0; i--) {
                Category category1 = categories.get(i);
                updateCategoryCount(permit, category1);
                if (category1.questionTotal == 0) {
                    categories.remove(i);
                }
            }

            return categories;
        }
        // A failed query returns null, not an empty list.
        return null;

    }

    public static Context getContext() {
        return BaseActivity.getInstance();
    }


    public static String dbPath(String db) {
        return "db/" + db;
    }

    public static String docPath(String doc) {
        return "doc/" + doc;
    }

    public static Bitmap loadDbImage(String image) {
        return AppUtils.loadAssetBitmap(imageDbPath(image));
    }

    public static String imageDbPath(String image) {
        return "db/images/" + image;
    }



    public static InputStream openImageStream(String image) {
        return AppUtils.openAsset(imageDbPath(image));
    }

    // ==========================================
    // Documents and permits
    // ==========================================

    static public ArrayList<Document> getDocuments() {
        Database db = getDatabase();
        // Returns null when the query fails. Otherwise it returns one Document per row, taking the
        // title from column 1 and the path from column 2.
        ArrayList<Document> docs = null;

        // Query documents
        Query q = getQuery(100, "Documentos", 1);
        q.orderBy = "ID_Documento";
        q.columns[0].setSelect("*");

        if (db.execute(q)) {
            docs = new ArrayList<Document>();

            Document doc;
            boolean readRows = true;
            while (readRows) {
                doc = new Document();
                doc.title = db.getString(1);
                doc.path = db.getString(2);
                docs.add(doc);
                readRows = db.moveToNext();
            }

            db.finishQuery(q);
        }

        return docs;

    }

    public static ArrayList<Permit> getPermits() {
        Database db = getDatabase();
        ArrayList<Permit> permits = null;
        Query q = getQuery(100, "Permisos", 1);
        q.columns[0].setSelect("*");

        if (db.execute(q)) {
            permits = new ArrayList<Permit>();

            Permit info;
            boolean readRows = true;
            while (readRows) {
                // Permit columns are read but not stored
                info = new Permit();
                db.getString(0);
                db.getString(1);
                db.getString(2);
                permits.add(info);

                readRows = db.moveToNext();
            }

            db.finishQuery(q);
        }

        return permits;
    }




    // ===========================================
    // Query related
    // ===========================================

    /** Get a cached query object with the given params.
     * This method will reset mandatory fields but keep columns for building query.
     */
    static Query getQuery(int action, String table, int columns) {
        // The single shared Query and its six column slots are created once. Only the fields below
        // are reset, so each caller must set every column it uses.
        if (cachedQuery == null) {
            cachedQuery = new Query();
            for (int i = 0; i < 6; i++) {
                cachedQuery.columns[i] = new QueryColumn();
            }
        }

        cachedQuery.action = action;
        cachedQuery.table = table;
        cachedQuery.columnCount = columns;
        cachedQuery.orderBy = null;
        cachedQuery.groupBy = null;
        cachedQuery.where = null;

        return cachedQuery;
    }

        /**
     * Retrieve rows of data from a table & Place them in an array of Question objects
     *
     * @param db
     * @param questions
     */
    public static void readQuestions(Database db, ArrayList<Question> questions) {
        // The loop reads the current row before moving on, so an empty result must return early.
        int count = db.getCount();
        if (count == 0) return;

        Question question;
        boolean readRows = true;
        while (readRows) {
            question = new Question();
            question.id = db.getInt(0);
            question.statement = db.getString(1);
            question.categoryId = db.getInt(2);
            question.imagePath = db.getString(3);
            question.notes = db.getString(4);

            // Cargamos la explicacion y el video
            question.explanation = db.getString(10);
            question.videoPath = db.getString(14);

            // Favorites
            question.favorite = db.getInt(15) != 0;

            // Stats
            question.timesAsked = db.getInt(11);
            question.timesCorrect = db.getInt(12);
            question.score = (float) db.getDouble(13);
            question.skipped = false;

            // Read possible answer combinations
            String correctStr = db.getString(9);

            // Leemos la informacion de cada una de las respuestas
            question.answers = new ArrayList<Answer>();
            question.correctCount = 0;
            Answer answer;
            // Answer column 5+j is paired with character j of the flags string even when earlier
            // columns are null. Example: "0100" marks only the answer in column 6 as correct.
            for (int j = 0; j < 4; j++) { //Probamos con las cuatro respuestas
                // Skip empty answer columns
                int index = 5 + j; // Get row number
                if (db.getString(index) != null) {
                    // Proceso a cada respuesta
                    answer = new Answer();
                    answer.text = db.getString(index);
                    answer.text = answer.text.trim();

                    // Set byte read from string as answer correctness.
                    if (correctStr.charAt(j) == '1') {
                        answer.correct = true;
                        question.correctCount++;
                    } else {
                        answer.correct = false;
                    }

                    answer.selected = false;
                    question.answers.add(answer); //Agregamos la respuesta al arreglo de respuestas.
                }
            }

            // Check if we have any blanks
            question.hasBlanks = question.answers.get(0).text.indexOf('^') != -1;
            if (question.hasBlanks) {
                question.blanks = new ArrayList<>();
            }

            // Esta pregunta fue agregada, desordenamos las posibles respuestas
            question.answers = shuffleAnswers(question.answers);

            // Se agrega la pregunta a la lista de preguntas del test.
            questions.add(question);

            readRows = db.moveToNext(); // Se lee la siguiente pregunta
        }
    }

    /** Query a database based on given parameters
     *
     * @param permit
     * @param category
     * @param text
     * @param count
     * @param orderMode
     * @param questions
     */
    public static void queryQuestions(String permit, Category category, String text, int count, int orderMode, ArrayList<Question> questions, int dropQuestions) {
        Database db = getDatabase();

        // Query questions
        Query q = getQuery(100, "Questions", 1);
        q.columns[0].setSelect("*");

        // WHERE
        StringBuilder whereBuilder = new StringBuilder();

        // Permit
        whereBuilder.append(String.format("Permisos LIKE '%%#%s#%%'", permit));

        // Category
        if (category != null) {
            // With no category given, all categories are searched, limited to the free ones for
            // non-pro users.
            whereBuilder.append(String.format(Locale.ENGLISH, " AND Categoria = %d", category.id));
        } else if (AppUtils.getProStatus() != 1) {
            whereBuilder.append(String.format(Locale.ENGLISH, " AND Categoria <= %d", RemoteConfigManager.getNumCatsFree()));
        }

        // Text
        if (text != null) {
            // Escape quotes so the search text can't break out of the SQL string
            String escapedText = text.replace("'", "''");
            whereBuilder.append(String.format(" AND (Enunciado LIKE '%%%s%%' OR Explicacion LIKE '%%%s%%')", escapedText, escapedText));
        }

        // Never asked vs repeated questions (Score : Correct Times / Total Asked)
        // 0: Any question
        // 1: Asked and not always answered correctly
        // 2: Never Asked
        if (dropQuestions == 1) {
            whereBuilder.append(" AND N_Intentos > 0 AND Score < 1");
        } else if (dropQuestions == 2) {
            whereBuilder.append(" AND N_Intentos = 0");
        }

        q.where = whereBuilder.toString();

        // ORDER BY Mode
        if (orderMode == 1)
            q.orderBy = "RANDOM()";
        else
            q.orderBy = "Score, N_Intentos";

        // Only add limit to query if specified by caller
        if (count != 0) {
            // The limit is appended to the ORDER BY text, so orderBy must already be set. A count
            // of 0 means no limit.
            q.orderBy += " LIMIT " + count;
        }

        if (db.execute(q)) {
            // Read query results by
            readQuestions(db, questions);
        }

        // Once we've read the data needed we must release it
        db.finishQuery(q);
    }

    /**
     * Close database erasing it's use memory data
     */
    public static void closeDatabase() {
        // Write queued data & erase in-memory contents
        Database db = getDatabase();
        // Calls getDatabase, which opens the database first if it was not open.
        db.flush();
        db.close();

        // Clearing the field makes the next getDatabase reopen the database and re-run the version
        // check.
        QuizDatabase.db = null;
    }

    /**
     * Query file with Past Tests Stats & return them to caller
     *
     * @param permit for which to query stat file.
     * @return TestStats with entries, empty if there are none.
     */
    public static TestStats queryStats(String permit) {
        TestStats testStats = new TestStats();

        // Open database file
        Database db = getDatabase();

        // Query data if allowed
        Query q = getQuery(100, "StatsTestRandom", 1);
        q.columns[0].setSelect("*");
        q.where = String.format("Permiso=='%s'", permit);

        // A failed query or zero rows leaves every total at 0 and entries empty.
        if (db.execute(q) && db.getCount() > 0) {
            // Read Stats Entries
            int entryCount = 0, passedCount = 0;
            do {
                StatEntry entry = new StatEntry();
                db.getInt(0);   // Ignore ID
                // Only columns 2 and 4 are kept. A nonzero column 4 counts the entry as correct.
                entry.errors = db.getInt(2);
                entry.correct = db.getInt(4) != 0;
                testStats.entries.add(entry);

                entryCount++;
                if (entry.correct) { passedCount++; }

            } while (db.moveToNext());
            db.finishQuery(q);

            // Save total stats for convenience in Stats Activity
            testStats.total = entryCount;
            testStats.correct = passedCount;
            if (entryCount > 0) {
                // Example: 3 correct out of 4 entries gives percent 75.
                testStats.percent = ((float)passedCount / entryCount) * 100;
            } else {
                testStats.percent = 0;
            }

        } else {
            // Total wipe, No results present yet
            db.finishQuery(q);
            testStats.total = 0;
            testStats.correct = 0;
            testStats.percent = 0;
        }
        return testStats;
    }

    public static String videoPath(String videoFileName) {
        return "db/videos/" + videoFileName;
    }

    /** Load a random test for the current selected permit
     * into the selected questions list.
     * */
    public static void loadRandomTest() {
        if( AppUtils.selectedQuestions == null) {
            AppUtils.selectedQuestions = new ArrayList<>();
        } else {
            AppUtils.selectedQuestions.clear();
        }

        // Replaces the current test with TestConstants.maxScore questions in random order, taken
        // from any allowed category.
        queryQuestions(AppUtils.permit, null, null, TestConstants.maxScore, 1, AppUtils.selectedQuestions, 0);
    }

}
