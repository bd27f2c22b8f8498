package galnevo.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Classe Database
 * Permet la connection a une base de donnee JDBC et l'execution de requetes
 */
public class Database {

	/** requetes JDBC1 simples */
	public static final int JDBC1 = 1;

	/** requetes insensitives, non modifiables */
	public static final int JDBC2_INSENSITIVE_RDONLY = 2;

	/** requetes insensitives, modifiables */
	public static final int JDBC2_INSENSITIVE_UPDATABLE = 3;

	/** requetes sensitives, non modifiables */
	public static final int JDBC2_SENSITIVE_RDONLY = 4;
	
	/** requetes sensitives, modifiables */
	public static final int JDBC2_SENSITIVE_UPDATABLE = 5;
	
	private Connection con;
	private Statement st;
	private ResultSet rs = null;
	private ResultSet rstemp;
	private ResultSetMetaData rsmd;
	private ResultSetMetaData rsmdtemp;
	private DatabaseMetaData dm;
	private String url;

	/**
	 * Constructeur par defaut
	 */
	public Database() {
	}

	/**
	 * Constructeur de la base de donnee 
	 * 
	 * @param driver la classe du driver
	 * @throws ClassNotFoundException Classe de driver non trouve
	 */
	public Database(String driver) throws ClassNotFoundException {
		Class.forName(driver);
	}

	/**
	 * Renvoie l'url associe a la connection de la base de donnee
	 * 
	 * @return L'url de la base de donnee
	 */
	public String getURL() {
		return url;
	}

	/**
	 * Charge le driver
	 * 
	 * @param driver la classe du driver
	 * @throws ClassNotFoundException Classe de driver non trouve
	 */
	public static void loadDriver(String driver) throws ClassNotFoundException {
		Class.forName(driver);
	}

	/**
	 * Renvoie le resultset lors d'une execution de requete
	 * 
	 * @return le resultset courant
	 */
	public ResultSet getResultSet() {
		return rs;
	}
	

	public ResultSetMetaData getResultSetMetaData() {	
		return rsmd;
	}

	/**
	 * Connection a la base de donnee
	 * 
	 * @param url l'url de la base de donnee
	 * @param login l'utilisateur
	 * @param pass le mot de passe
	 * @param jdbctype le type de jdbc et des requetes associes (JDBC1, JDBC2_INSENSITIVE_RDONLY, JDBC2_INSENSITIVE_UPDATABLE, JDBC2_SENSITIVE_RDONLY, JDBC2_SENSITIVE_UPDATABLE)
	 * @throws SQLException Erreur lors de la connection
	 */
	public void connect(String url, String login, String pass, int jdbctype) throws SQLException {
		// Any value other than the five constants above leaves st null and every later query fails
		// with a NullPointerException.
		this.url = url;
		con = DriverManager.getConnection(this.url, login, pass);
		dm = con.getMetaData();
		switch (jdbctype) {
			case JDBC1 : 
				st = con.createStatement();
				break;
			case JDBC2_INSENSITIVE_RDONLY :
				st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				break;
			case JDBC2_INSENSITIVE_UPDATABLE :
	        	st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
	        	break;
			case JDBC2_SENSITIVE_RDONLY :
	        	st = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	        	break;
			case JDBC2_SENSITIVE_UPDATABLE :
	        	st = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
	        	break;
		}
	}

	/**
	 * Deconnection de la base
	 */
	public void disconnect() {
		// A failure in an earlier close skips the later ones and leaves the fields set.
		try {
			if (rs != null)
				rs.close();
			if (rstemp != null)
				rstemp.close();
			if ((con != null) && (!con.isClosed()))
				con.close();
			if (st != null)
				st.close();
			
			rs = null;
			rstemp = null;
			con = null;
			st = null;
		} catch (SQLException e) {
			System.out.println("Database::disconnect : " + e);
		}
	}

	/**
	 * Informations sur la connection
	 * 
	 * @return <b>True</b> si la base est connecte, <b>False</b> sinon
	 */
	public boolean isConnect() {
		// Reports only whether connect succeeded and disconnect has not run, not whether the link
		// is still alive.
		if (con == null)
			return false;
		else
			return true;
	}

	public void closeRs()
	{
	  try
  	  {
	    if (rs != null)
    		rs.close();
      }
      catch(SQLException e)
      {
			System.out.println("Database::closeRs : " + e);
      }
	 }


	/**
	 * Renvoie la liste des tables de la base
	 * 
	 * @return la liste des tables de la base
	 */
	public String[] getTablesNames() {
		Vector v = new Vector();
		String[] retour = null;

		try {
			// Column 3 of the getTables result is the table name.
			rstemp = dm.getTables(null, null, null, new String[]{"TABLE"});

			while (rstemp.next()) 
				v.add(rstemp.getString(3));

			rstemp.close();

		} catch (SQLException e) {
			System.out.println("Database::getTablesNames : " + e);
		}
	
		// After an error, the names read so far are still returned.
		retour = new String[v.size()];
		Object[] obj = v.toArray();
		for (int i = 0; i < obj.length; i++)
			retour[i] = (String) obj[i];
	
		return retour;
	}


	/**
	 * Renvoie la liste des atributs d'une table
	 * 
	 * @param table le nom de la table
	 * @return la liste des attributs de la table
	 */
	public String[][] getAttributes(String table) {
		String[][] retour = null;

		try {
			// Backticks in the name are doubled so the name stays inside the quoted identifier.
			final String query = "SELECT * FROM `" + table.replace("`", "``") + "`";
			rstemp = st.executeQuery(query);
			
			rsmdtemp = rstemp.getMetaData();
			int attr = rsmdtemp.getColumnCount();
			retour = new String[attr][2];
			
			for (int i = 1; i <= attr; i++) {
					retour[i-1][0] = rsmdtemp.getColumnName(i);
					retour[i-1][1] = rsmdtemp.getColumnTypeName(i);
			}

			if (rstemp != null)
				rstemp.close();
		} catch (SQLException e) {
			System.out.println("Database::getAttributs : " + e);
		}

		// Null when the query or metadata fails.
		return retour;
	}


	/**
	 * Montre toutes les colonnes d'une table
	 * 
	 * @param table le nom de la table
	 */
	public void showTable(String table) {
		try {
			final String query = "SELECT * FROM `" + table.replace("`", "``") + "`";
			rstemp = st.executeQuery(query);
			
			rsmdtemp = rstemp.getMetaData();
			int attr = rsmdtemp.getColumnCount();
			
			while (rstemp.next()) {
				for (int i = 1; i <= attr; i++) {
					if (i > 1) System.out.print("  "); // Espace entre les colonnes
					System.out.print(rstemp.getString(i));
				}
				System.out.println();
			}
			
			if (rstemp != null)
				rstemp.close();
		} catch (SQLException e) {
			System.out.println("Database::showTable : " + e);
		}
	}

	/**
	 * Montre un resultset
	 */
	public void showResultSet() {
		try {
			int attr = rsmd.getColumnCount();
			
			while (rs.next()) {
				for (int i = 1; i <= attr; i++) {
					if (i > 1) System.out.print("  "); // Espace entre les colonnes
					System.out.print(rs.getString(i));
				}
				System.out.println();
			}
			// first() needs a scrollable statement; with JDBC1 it throws and is reported here.
			rs.first();
		} catch (SQLException e) {
			System.out.println("Database::showResultSet : " + e);
		}
	}


	/**
	 * Execute une requete sql
	 * A utiliser pour les resultset
	 * 
	 * @param sql La requete a executer
	 */
	public void executeSQLQueryNoEx(String sql) {
		try {
			rs = st.executeQuery(sql);
			rsmd = rs.getMetaData();
		}
		catch(SQLException sqle) {
			System.out.println("Database::executeSQLQueryNoEx : " + sqle);
		}
	}

	/**
	 * Execute une requete sql dont les valeurs sont des parametres (?)
	 * A utiliser pour les resultset
	 * 
	 * @param sql La requete a executer
	 * @param params les valeurs des parametres, dans l'ordre
	 */
	public void executeSQLQueryNoEx(String sql, String[] params) {
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				ps.setString(i+1, params[i]);
			rs = ps.executeQuery();
			rsmd = rs.getMetaData();
		}
		catch(SQLException sqle) {
			System.out.println("Database::executeSQLQueryNoEx : " + sqle);
		}
	}

	/**
	 * Execute une requete sql
	 * A utiliser pour les resultset
	 * 
	 * @param sql La requete a executer
	 * @throws SQLException Erreur lors de l'execution de la requete
	 */
	public void executeSQLQuery(String sql) throws SQLException {
			rs = st.executeQuery(sql);
			rsmd = rs.getMetaData();
	}

	/**
	 * Execute une mise a jour SQL
	 * A utiliser pour insert/delete/update
	 * 
	 * @param sql la mise a jour a executer
	 * @return Un code indiquant le nombre de lignes modifies (Voir la javadoc) 
	 */
	public int executeSQLUpdateNoEx(String sql) {
		int retour = 0;
		try {
			retour = st.executeUpdate(sql);
		}
		catch (SQLException sqle) {
			System.out.println("Database::executeSQLUpdateNoEx : " + sqle);
		}
		return retour;
	}

	/**
	 * Execute une mise a jour SQL
	 * A utiliser pour insert/delete/update
	 * 
	 * @param sql la mise a jour a executer
	 * @return Un code indiquant le nombre de lignes modifies (Voir la javadoc) 
	 * @throws SQLException Erreur lors de l'execution de la mise a jour
	 */
	public int executeSQLUpdate(String sql) throws SQLException {
		return st.executeUpdate(sql);
	}

	/**
	 * Cherche le premier entier libre d'une colonne en partant de 0
	 */
   public int getUniqueInt (String tab, int col) {
        int i = 0, n = 1;
        try {
            String query = "SELECT * FROM `" + tab.replace("`", "``") + "` ORDER BY " + col;
            rstemp = st.executeQuery(query);

            // Walks the sorted values while they equal 0, 1, 2 and so on and stops at the first
            // gap, e.g. 0,1,3 returns 2 and an empty table returns 0; duplicates such as 0,0,1
            // stop the walk at 1.
            while (rstemp.next() && (n == 1)) {
    				if (rstemp.getInt(col) == i)
    				    i++;
    				else
    				    n = 0;
            }
        	if (rstemp != null)
				rstemp.close();
		} catch (Exception e) {
			System.out.println("Database::getUniqueInt : " + e);
		}
		
		// After an error, the value reached before it is returned.
		return i;
    }
}
