#version 150
// Ghost2: a rim glow in uni_objectColor, bright at grazing angles (drawn additive over the model).
in vec3 v_Pos, v_Normal;
uniform vec3 uni_objectColor, uni_camPosition;
out vec4 out_Color;
void main() {
    float r = 1.0 - abs(dot(normalize(v_Normal), normalize(uni_camPosition - v_Pos)));
    out_Color = vec4(uni_objectColor * r * r, 1.0);
}
