package lanlazo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LanlaZo {
    /**
     * Recursively appends every file whose name ends in ".html" (case-sensitive) to the caller's
     * list.
     */
    public static void listf(String directoryName, ArrayList<File> files) {
        File directory = new File(directoryName);

        // Vse html datoteke se dodajo v tabelo s fajli - tudi v podmapah!
        File[] fList = directory.listFiles();
        // listFiles returns null when the path is not a readable directory.
        if (fList == null) {
            return;
        }
        for(File file : fList){
            if(file.isFile()){
                if ( file.getName().endsWith(".html") ) {
                    files.add(file);
                }
            }
            else if(file.isDirectory()){
                listf(file.getAbsolutePath(), files);
            }
        }
    }

    public static void main(String[] args) {
        ArrayList<File> files = new ArrayList<>();

        // Scans the parent of the working directory.
        listf("..", files);

        BufferedWriter pisec = null;
        
        // ZAČETEK izpisa v fajl
        // Zbrišem datoteko, če ta že obstaja.
        File output = new File("tipuesearch_content.js");
        // Every later write opens the file in append mode, so the old file is deleted first or
        // entries would pile onto the previous run. If it does not exist, delete returns false and
        // append mode creates it.
        if (output.delete()) {
            try {
                output.createNewFile();
            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
            }
        }

        // Ustvarim js fajl - zapisujem zgolj prvi del funkcije.
        try {
            pisec = new BufferedWriter(new OutputStreamWriter( new FileOutputStream( "tipuesearch_content.js", true ), "UTF-8" ));
            pisec.write("var tipuesearch = {\"pages\": [");
            pisec.newLine();
            pisec.close();
        } catch ( Exception e ) {
            System.out.println(e.getLocalizedMessage());
        }

        // Za vsako datoteko zapišem en vnos v js fajl.
         for ( int i = 0; i < files.size(); i++ ) {
            // A page without <h2> keeps the title "Naslov"; a page that cannot be read is skipped.
            String vsebina = "";
            String title = "Naslov";
            String url = "";

            // ZAČETEK obdelave fajla
            try {
                // Pridobim podatke, ki me zanimajo.
                // files.get(i) mi vrne .html fajl, z metodo "Jsoup.parse" pridobim njegovo strukturo.
                Document doc = Jsoup.parse (files.get(i), "UTF-8");
                Elements article = doc.select("article");
                Elements h2 = doc.select("h2");

                url = files.get(i).getAbsolutePath();

                // Dobim ustrezno relativno pot, če je potrebno.
                

                if ( url.contains(File.separator + "veleprodaja" + File.separator) ) {
                    url = "veleprodaja/" + files.get(i).getName();
                } else if( url.contains(File.separator + "maloprodaja" + File.separator) ) {
                    url = "maloprodaja/" + files.get(i).getName();
                } else {
                    url = files.get(i).getName();
                }

                if ( h2.first() != null ) {
                    // Dobim titlo strani - to je v .html fajlu znotraj tagov <h2> </h2>
                    title = h2.first().text();
                }

                // Dobim tekst vsega znotraj tagov <article> </article> - zgolj "besedila".
                for ( Element tekst:article ) {
                    vsebina += " " + tekst.text();
                }
                // Popravim / escepam pomembne ločilne znake (ker gre za string, jih moram escepati)
                vsebina = vsebina.replace("\\", "\\\\").replace("\"", "\\\"");
                title = title.replace("\\", "\\\\").replace("\"", "\\\"");
            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
                continue;
            }

            try {
                pisec = new BufferedWriter(new OutputStreamWriter( new FileOutputStream( "tipuesearch_content.js", true ), "UTF-8" ));
                // Only title and text are escaped; url is written as it stands.
                pisec.write("     {\"title\": \"" + title + "\", \"text\": \"" + vsebina + "\", \"tags\": \"\", \"url\": \"" + url + "\"},");
                pisec.newLine();
                pisec.close();
            } catch ( Exception e ) {
                System.out.println( e.getLocalizedMessage() );
            }
            // KONEC obdelave fajla
         }
         // ZAKLJUČI vpis v fajl:
        try {
            pisec = new BufferedWriter(new OutputStreamWriter( new FileOutputStream( "tipuesearch_content.js", true ), "UTF-8" ));
            pisec.write("]};");
            pisec.close();
        } catch ( Exception e ) {
            System.out.println( e.getLocalizedMessage() );
        }

        // KONEC izpisa v fajl
    }

}
