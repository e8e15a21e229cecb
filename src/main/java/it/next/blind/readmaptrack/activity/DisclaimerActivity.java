/*
 * Shows the app's terms of use, rendered from an HTML string, above a single button whose
 * behaviour depends on the "DISCLAIMER" preference, read through Utility with a default of
 * "false". On first use the button records acceptance by storing "true", closes this screen and
 * opens MainActivity. Once that value is stored, the button label changes to the close string and
 * a tap only finishes the activity. The preference is checked both when the layout is built and
 * again at click time, so both reads must use the same key and the same "true" value.
 */
package it.next.blind.readmaptrack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import it.next.blind.readmaptrack.R;
import it.next.blind.readmaptrack.utility.Utility;

/**
 * A plain Activity rather than a fragment, so it owns its layout and finishes itself when the
 * button is tapped.
 */
public class DisclaimerActivity extends Activity{


    /**
     * Set in onCreate after the layout is inflated; the click listener and the label change both
     * depend on it being non-null by then.
     */
    Button btnAccedi = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call, because the text view and the button are looked
        // up in the fragment_disclaimer layout set here.
        setContentView(R.layout.fragment_disclaimer);
        // Html.fromHtml treats the embedded "\n" characters as ordinary whitespace, so paragraph
        // breaks come only from the <br> tags. The &nbsp; entities stop the TextView from wrapping
        // at those joins, so it can wrap only at the few plain spaces.
        String text = "<b>Condizioni&nbsp;di&nbsp;utilizzo</b>" +
                "<br><br>" +
                "Utilizzando&nbsp;l\u2019applicazione,&nbsp;l\u2019utente&nbsp;accetta&nbsp;di&nbsp;conformarsi&nbsp;alle&nbsp;condizioni&nbsp;di&nbsp;utilizzo&nbsp;(\u201cCondizioni\u201d)&nbsp;e&nbsp;di&nbsp;esserne&nbsp;legalmente&nbsp;\n" +
                "vincolato.<br><br>Si&nbsp;prega&nbsp;di&nbsp;leggere&nbsp;attentamente&nbsp;le&nbsp;presenti&nbsp;condizioni.<br>" +
                "<br>Non&nbsp;accettandole,&nbsp;l\u2019utente&nbsp;non&nbsp;ha&nbsp;diritto&nbsp;ad&nbsp;ottenere&nbsp;informazioni&nbsp;o&nbsp;continuare&nbsp;ad&nbsp;utilizzare&nbsp;l\u2019applicazione.<br><br>\n" +
                "Il&nbsp;mancato&nbsp;utilizzo&nbsp;dell\u2019applicazione&nbsp;in&nbsp;conformit\u00E0&nbsp;con&nbsp;le&nbsp;presenti&nbsp;condizioni&nbsp;sar\u00E0&nbsp;perseguibile&nbsp;civilmente&nbsp;e&nbsp;penalmente.&nbsp;riserviandoci&nbsp;il&nbsp;diritto&nbsp;di&nbsp;apportare&nbsp;modifiche&nbsp;alle&nbsp;condizioni&nbsp;in&nbsp;qualsiasi&nbsp;momento.&nbsp;Continuare&nbsp;ad&nbsp;utilizzare&nbsp;l\u2019applicazione&nbsp; costituisce&nbsp;tacita&nbsp;accettazione&nbsp;di&nbsp;tali&nbsp;modifiche.&nbsp;Di&nbsp;conseguenza,&nbsp;\u00E8&nbsp;opportuno&nbsp;consultare&nbsp;periodicamente&nbsp;le&nbsp;condizioni&nbsp;e&nbsp; verificare&nbsp;eventuali&nbsp;cambiamenti.<br><br>\n" +
                "<b>Utilizzo&nbsp;dei&nbsp;contenuti</b><br><br>\n" +
                "I&nbsp;contenuti&nbsp;dell\u2019applicazione,&nbsp;sono&nbsp;protetti&nbsp;da&nbsp;copyright,&nbsp;e&nbsp;sono&nbsp;di&nbsp;propriet\u00E0&nbsp;o&nbsp;controllati&nbsp;da&nbsp;noi&nbsp;o&nbsp;da&nbsp;terzi&nbsp;che&nbsp;ci&nbsp;hanno&nbsp; ceduto&nbsp;in&nbsp;licenza&nbsp;tali&nbsp;contenuti.<br><br>L\u2019utilizzo&nbsp;non&nbsp;autorizzato&nbsp;dei&nbsp;contenuti&nbsp;pu\u00F2&nbsp;violare&nbsp;la&nbsp;normativa&nbsp;su&nbsp;copyright,&nbsp;marchi&nbsp;e&nbsp;simili.&nbsp;Laddove&nbsp;l\u2019applicazione&nbsp; consenta&nbsp;di&nbsp;scaricare&nbsp;contenuti&nbsp;specifici,&nbsp;\u00E8&nbsp;possibile&nbsp;scaricare&nbsp;una&nbsp;copia&nbsp;di&nbsp;tali&nbsp;contenuti&nbsp;in&nbsp;un&nbsp;solo&nbsp;computer&nbsp;per&nbsp;un&nbsp;utilizzo&nbsp; esclusivamente&nbsp;personale,&nbsp;domestico&nbsp;e&nbsp;non&nbsp;commerciale,&nbsp;purch\u00E9&nbsp;l\u2019utente&nbsp;non&nbsp;(a)&nbsp;rimuova&nbsp;o&nbsp;alteri&nbsp;le&nbsp;notifiche&nbsp;di&nbsp;propriet\u00E0&nbsp;o&nbsp; copyright&nbsp;presenti&nbsp;nei&nbsp;contenuti&nbsp;originali,&nbsp;(b)&nbsp;venda&nbsp;o&nbsp;modifichi&nbsp;il&nbsp;contenuto&nbsp;o&nbsp;riproduca,&nbsp;visualizzi,&nbsp;utilizzi&nbsp;pubblicamente,&nbsp;distribuisca&nbsp;o&nbsp;impieghi&nbsp;in&nbsp;altro&nbsp;modo&nbsp;i&nbsp;contenuti&nbsp;per&nbsp;scopi&nbsp;pubblici&nbsp;o&nbsp;commerciali&nbsp;senza&nbsp;previa&nbsp;autorizzazione&nbsp;scritta,&nbsp;oppure&nbsp; (c)&nbsp;utilizzi&nbsp;i&nbsp;contenuti&nbsp;in&nbsp;un&nbsp;modo&nbsp;che&nbsp;implica&nbsp;un&nbsp;associazione&nbsp;con&nbsp;i&nbsp;nostri&nbsp;prodotti,&nbsp;servizi&nbsp;o&nbsp;brand.<br><br>\n" +
                "<b>Account</b>" +
                "<br><br>Alcuni&nbsp;servizi&nbsp;dell\u2019Applicazione&nbsp;consentono&nbsp;o&nbsp;richiedono&nbsp;la&nbsp;creazione&nbsp;di&nbsp;un&nbsp;account&nbsp;per&nbsp;partecipare&nbsp;o&nbsp;assicurarsi&nbsp;ulteriori&nbsp; vantaggi.&nbsp;L\u2019utente&nbsp;concorda&nbsp;di&nbsp;fornire,&nbsp;gestire&nbsp;e&nbsp;aggiornare&nbsp;informazioni&nbsp;vere,&nbsp;accurate,&nbsp;attuali&nbsp;e&nbsp;complete&nbsp;su&nbsp;s\u00E9&nbsp;stesso&nbsp; come&nbsp;richiesto&nbsp;dalla&nbsp;procedura&nbsp;di&nbsp;registrazione&nbsp;(\u201cdati&nbsp;di&nbsp;registrazione\u201d).&nbsp;L\u2019utente&nbsp;concorda&nbsp;altres\u00EC&nbsp;di&nbsp;inviarci&nbsp;pronta&nbsp;notifica&nbsp;all\u2019indirizzo&nbsp;\u200Binfo@acme.example\u200B&nbsp;\u200B&nbsp;nel&nbsp;caso&nbsp;in&nbsp;cui&nbsp;si&nbsp;rilevi&nbsp;utilizzo&nbsp;non&nbsp;consentito&nbsp;di&nbsp;username,&nbsp;password,&nbsp;altre&nbsp;informazioni&nbsp;dell\u2019account&nbsp; o&nbsp;altre&nbsp;violazioni&nbsp;della&nbsp;sicurezza&nbsp;che&nbsp;includono&nbsp;il&nbsp;sito&nbsp;o&nbsp;sono&nbsp;relative&nbsp;ad&nbsp;esso.<br><br>Possiamo&nbsp;sospendere&nbsp;o&nbsp;cancellare&nbsp;l\u2019account&nbsp;e&nbsp;l\u2019autorizzazione&nbsp;ad&nbsp;utilizzare&nbsp;l\u2019Applicazione&nbsp;per&nbsp;mancata&nbsp;conformit\u00E0&nbsp;con&nbsp;le&nbsp; presenti&nbsp;condizioni&nbsp;o&nbsp;con&nbsp;termini&nbsp;specifici&nbsp;relativi&nbsp;ad&nbsp;un&nbsp;particolare&nbsp;servizio.<br><br>\n" +
                "<b>Esclusione&nbsp;di&nbsp;responsabilit\u00E0</b><br><br>ACME&nbsp;SPA&nbsp;NON&nbsp;GARANTISCE&nbsp;CHE&nbsp;L\u2019APPLICAZIONE&nbsp;O&nbsp;I&nbsp;RELATIVI&nbsp;CONTENUTI,&nbsp;SERVIZI&nbsp;O&nbsp;FUNZIONALIT\u00C0&nbsp;SIANO&nbsp;PRIVI&nbsp;" +
                "DI&nbsp;ERRORI&nbsp;O&nbsp;DISPONIBILI&nbsp;IN&nbsp;MANIERA&nbsp;CONTINUA,&nbsp;N\u00C9&nbsp;CHE&nbsp;EVENTUALI&nbsp;DIFETTI&nbsp;VERRANNO&nbsp;CORRETTI&nbsp;O&nbsp;CHE&nbsp;L\u2019UTILIZZO&nbsp;DELL\u2019APPLICAZIONE&nbsp;" +
                "&nbsp;DA&nbsp;PARTE&nbsp;DELL\u2019UTENTE&nbsp;COMPORTI&nbsp;RISULTATI&nbsp;SPECIFICI.&nbsp; L\u2019APPLICAZIONE&nbsp;E&nbsp;I&nbsp;SUOI&nbsp;CONTENUTI&nbsp;SONO&nbsp;FORNITI&nbsp;\"TALI&nbsp;E&nbsp;QUALI\"&nbsp;E&nbsp;SECONDO&nbsp;DISPONIBILIT\u00C0.&nbsp;TUTTE&nbsp;LE " +
                "INFORMAZIONI&nbsp;FORNITE&nbsp;SULL\u2019APPLICAZIONE&nbsp;SONO&nbsp;SOGGETTE&nbsp;A&nbsp;MODIFICA&nbsp;SENZA&nbsp;PREAVVISO.&nbsp;ACME&nbsp;SPA&nbsp;NON&nbsp; PU\u00D2&nbsp;GARANTIRE&nbsp;CHE&nbsp;EVENTUALI&nbsp;DOCUMENTI&nbsp;O&nbsp;ALTRI&nbsp;DATI&nbsp;SCARICATI&nbsp;DALL\u2019APPLICAZIONE&nbsp;SARANNO&nbsp;PRIVI&nbsp;\n" +
                "DI&nbsp;VIRUS&nbsp;O&nbsp;CONTAMINAZIONI&nbsp;O&nbsp;CARATTERISTICHE&nbsp;DISTRUTTIVE.&nbsp;ACMESPA&nbsp;ESCLUDE&nbsp;QUALSIASI&nbsp;GARANZIA&nbsp; ESPLICITA&nbsp;O&nbsp;IMPLICITA,&nbsp;INCLUSE,&nbsp;MA&nbsp;NON&nbsp;LIMITATAMENTE&nbsp;AD&nbsp;ESSE,&nbsp;LE&nbsp;GARANZIE&nbsp;DI&nbsp;ACCURATEZZA,&nbsp;NON&nbsp;VIOLAZIONE,&nbsp;COMMERCIABILIT\u00C0&nbsp;E&nbsp;IDONEIT\u00C0&nbsp;A&nbsp;SODDISFARE&nbsp;UNO&nbsp;SCOPO&nbsp;SPECIFICO.&nbsp;ACME&nbsp;SPA&nbsp;DECLINA&nbsp; QUALSIASI&nbsp;RESPONSABILIT\u00C0&nbsp;PER&nbsp;ATTI,&nbsp;OMISSIONI&nbsp;O&nbsp;COMPORTAMENTI&nbsp;DI&nbsp;TERZI&nbsp;CONNESSI&nbsp;O&nbsp;RELATIVI&nbsp; ALL\u2019UTILIZZO&nbsp;DELL\u2019APPLICAZIONE.&nbsp;L\u2019UTENTE&nbsp;SI&nbsp;ASSUME&nbsp;LA&nbsp;PIENA&nbsp;RESPONSABILIT\u00C0&nbsp;PER&nbsp;L\u2019UTILIZZO&nbsp; DELL\u2019APPLICAZIONE&nbsp;E&nbsp;DEI&nbsp;SUOI&nbsp;CONTENUTI.&nbsp;NEL&nbsp;CASO&nbsp;IN&nbsp;CUI&nbsp;L\u2019UTENTE&nbsp;NON&nbsp;SIA&nbsp;SODDISFATTO&nbsp; DELL\u2019APPLICAZIONE&nbsp;O&nbsp;DEI&nbsp;RELATIVI&nbsp;CONTENUTI,&nbsp;AVR\u00C0&nbsp;COME&nbsp;UNICO&nbsp;RIMEDIO&nbsp;LA&nbsp;CESSAZIONE&nbsp;DELL\u2019UTILIZZO&nbsp;" +
                "DELL\u2019APPLICAZIONE&nbsp;O&nbsp;DEI&nbsp;CONTENUTI.&nbsp;LA&nbsp;SUDDETTA&nbsp;LIMITAZIONE&nbsp;\u00C8&nbsp;PARTE&nbsp;INTEGRANTE&nbsp;DEL&nbsp;CONTRATTO&nbsp; TRA&nbsp;LE&nbsp;PARTI.&nbsp;\u200BACME&nbsp;SPA&nbsp;ED&nbsp;ANCHE&nbsp;I&nbsp;SUOI&nbsp;LICENZIATARI&nbsp;NON&nbsp;RILASCIANO&nbsp;ALCUNA&nbsp;DICHIARAZIONE&nbsp;O&nbsp;GARANZIA&nbsp;IN&nbsp;MERITO&nbsp;ALL'ACCURATEZZA&nbsp;O&nbsp;COMPLETEZZA&nbsp;DEI&nbsp;CONTENUTI&nbsp;O&nbsp;DEI&nbsp;PRODOTTI&nbsp;(b)&nbsp;IN&nbsp;BASE&nbsp;A&nbsp;QUANTO&nbsp; PREVISTO&nbsp;NELLA&nbsp;PRESENTE&nbsp;&nbsp;SEZIONE&nbsp;\u201C&nbsp;ESCLUSIONE&nbsp;DI&nbsp;RESPONSABILITA\u201D&nbsp;NON&nbsp;RICONOSCONO&nbsp;ALCUNA&nbsp; GARANZIA&nbsp;IN&nbsp;RELAZIONE&nbsp;AI&nbsp;CONTENUTI&nbsp;E&nbsp;AI&nbsp;PRODOTTI&nbsp;E&nbsp;NON&nbsp;SARANNO&nbsp;DA&nbsp;RITENERSI&nbsp;RESPONSABILI&nbsp;PER&nbsp;I&nbsp;DANNI&nbsp;E&nbsp;PREGIUDIZI&nbsp;DOVUTI&nbsp;ALL'USO&nbsp;DEI&nbsp;CONTENUTI&nbsp;E&nbsp;DEI&nbsp;PRODOTTI&nbsp;DA&nbsp;PARTE&nbsp;DELL'UTENTE.&nbsp; <br><br>\n" +
                "La&nbsp;suddetta&nbsp;limitazione&nbsp;di&nbsp;responsabilit\u00E0&nbsp;si&nbsp;applica&nbsp;a&nbsp;tutti&nbsp;gli&nbsp;eventuali&nbsp;danni,&nbsp;responsabilit\u00E0&nbsp;e&nbsp;lesioni&nbsp;derivanti&nbsp;da&nbsp; malfunzionamento,&nbsp;errore,&nbsp;omissione,&nbsp;interruzione,&nbsp;cancellazione,&nbsp;difetto,&nbsp;ritardo&nbsp;di&nbsp;funzionamento&nbsp;o&nbsp;trasmissione,&nbsp;virus&nbsp; informatico,&nbsp;guasto&nbsp;alle&nbsp;linee&nbsp;di&nbsp;comunicazione,&nbsp;furto,&nbsp;distruzione&nbsp;o&nbsp;accesso,&nbsp;alterazione&nbsp;o&nbsp;utilizzo&nbsp;non&nbsp;autorizzato,&nbsp;sia&nbsp;esso&nbsp; causato&nbsp;da&nbsp;inadempienza,&nbsp;colpa,&nbsp;negligenza&nbsp;o&nbsp;altra&nbsp;causa.&nbsp;";

        // Returns null if fragment_disclaimer has no textView1, in which case the next line
        // throws.
        TextView textView =  (TextView) findViewById(R.id.textView1);
        // Html.fromHtml turns the <b> tags into bold spans and each <br> into a line break, giving
        // the heading and paragraph layout seen on screen.
        textView.setText(Html.fromHtml(text));

        // Same layout rule as above: the button id must exist in fragment_disclaimer.
        btnAccedi = (Button) findViewById(R.id.btnAccedi);

        // once accepted, the button only closes the disclaimer
        if (Utility.getPreferences(this, "DISCLAIMER", "false").equals("true")) {
            // Only the visible label changes here; what a tap does is decided again inside the
            // listener, not by this label.
            btnAccedi.setText(getResources().getString(R.string.mnu_chiudi));
        }

        // An anonymous listener reaches the activity through DisclaimerActivity.this, which the
        // preference helpers need as their Context argument.
        btnAccedi.setOnClickListener(new Button.OnClickListener(){

            public void onClick(View v) {
                // The check uses an exact string match, so any stored value other than "true",
                // including the default "false", takes the first-acceptance branch.
                if 	(Utility.getPreferences(DisclaimerActivity.this, "DISCLAIMER", "false").equals("true")){
                    finish();
                } else {
                    // The flag is written before the screen closes, so MainActivity and any later
                    // launch of this activity already see acceptance as recorded.
                    Utility.setPreferences(DisclaimerActivity.this, "DISCLAIMER", "true");
                    // finish() only schedules this activity's removal, so the intent below still
                    // starts normally. Finishing first keeps the disclaimer out of the back stack,
                    // so Back from MainActivity does not return here.
                    finish();
                    Intent _intent = new Intent();
                    // This is an explicit intent naming MainActivity directly, and it carries no
                    // extras.
                    _intent.setClass(DisclaimerActivity.this,
                            MainActivity.class);
                    DisclaimerActivity.this.startActivity(_intent);
                }
            }
        });

    }




}
