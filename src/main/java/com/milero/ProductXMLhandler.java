/*
 * Shows the product screen and, on an AsyncTask, downloads an XML price feed read as ISO-8859-1,
 * turning each metal element into one MetalList added to metals. A metal's list gets its name
 * attribute once, then one product name and one price per Product child. This keeps those two
 * lists index-aligned while the name list holds a single entry.
 */
package com.milero;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProductXMLhandler extends Activity {
	
	/** The metals read from the feed, each with its own products' names and prices. */
	ArrayList<MetalList> metals = new ArrayList<MetalList>();

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.productview);
		
		// the feed is read off the UI thread
		new AsyncTask<Object, String, Void>() {
			@Override
			protected Void doInBackground(Object... params) {
	    try{
			String link = "http://prices.example/xignite/productxml_new.php";
			System.out.println(link);
			URL url2 = new URL(link);
			DocumentBuilderFactory dbf2 = DocumentBuilderFactory.newInstance();
			try{
				dbf2.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf2.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(Exception ignored){
				// not every parser supports these features
			}
			DocumentBuilder db2 = dbf2.newDocumentBuilder();
			Document doc2 = NetworkManager.parse(db2, url2, "ISO-8859-1");
			doc2.getDocumentElement().normalize();
			// Searches the whole document, so metal elements at any depth are read, in document
			// order.
			NodeList nodeList = doc2.getElementsByTagName("metal");
			 System.out.println("hi nodelist..."+nodeList.getLength());
			for (int i = 0; i < nodeList.getLength(); i++) {
				MetalList metallist = new MetalList();
				Node node = nodeList.item(i);
				Element fstElmnt = (Element) node;
			    metallist.setmName(fstElmnt.getAttribute("name"));
				System.out.println(fstElmnt.getAttribute("name"));
				// Also searches every depth below this metal, so deeper Product elements count for
				// it.
				NodeList products = fstElmnt.getElementsByTagName("Product");
				for (int j = 0; j < products.getLength(); j++) {
					Node node2 = products.item(j);
					Element productelmnt = (Element) node2;
					NodeList PRODUCTNAME = productelmnt.getElementsByTagName("Name");
					// Each Product needs Name and Price elements with a text child; otherwise an
					// exception ends the whole parse, keeping only the metals already added.
					PRODUCTNAME = ((Element) PRODUCTNAME.item(0)).getChildNodes();
					metallist.setpName((PRODUCTNAME.item(0).getNodeValue()));
					System.out.println(PRODUCTNAME.item(0).getNodeValue());
					
					NodeList PRICE = productelmnt.getElementsByTagName("Price");
					PRICE = ((Element) PRICE.item(0)).getChildNodes();
					metallist.setPrice(PRICE.item(0).getNodeValue());
					System.out.println(PRICE.item(0).getNodeValue());
					
				}
				// A metal is added only after all its products are read, so a failure inside it
				// leaves that metal out entirely.
				metals.add(metallist);
			}
	     } catch (Exception e) {
	    	 System.out.println("XML Parsing Excpetion = " + e);
	    	 e.printStackTrace();
	     }
				return null;
			}
		}.execute();
		}
	}
