/*
 * Grid cell position with a kind tag; equality and hashing compare only x and y, so kind never
 * affects set or map lookups.
 */
package pikachu.obj;

public class CellData {
	public int x, y;
	public int kind;
	
	public CellData(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public CellData(CellData obj) {
		this.x = obj.x;
		this.y = obj.y;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		CellData other = (CellData) obj;
		return x == other.x && y == other.y;
	}
	
	@Override
	public int hashCode() {
		// For x=2, y=3 the hash is 31*(31+2)+3 = 1026.
		int result = 1;
		result = 31 * result + x;
		result = 31 * result + y;
		return result;
	}
	
	@Override
	public String toString() {
		return "CellData [x=" + x + ", y=" + y + "]";
	}
}
